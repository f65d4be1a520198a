// Stand-in for the data-binding mapper generated for this app (android.databinding): layout id to binding.
package android.databinding;

import android.view.View;

import com.calranix.sports.R;
import com.calranix.sports.databinding.SportsLayoutMineBinding;

class DataBinderMapper {

    static ViewDataBinding getDataBinder(View view, int layoutId) {
        if (layoutId == R.layout.sports_layout_mine) {
            return new SportsLayoutMineBinding(view);
        }
        throw new IllegalArgumentException("No binding for layout " + view.getResources().getResourceName(layoutId));
    }
}
