// Stand-in for AddressSelector's bottom dialog (com.smarttop.library): pick a province, then a city.
package com.smarttop.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.smarttop.library.bean.City;
import com.smarttop.library.bean.Province;

public class BottomDialog extends Dialog {

    /**
     * Fixed sample data of ten provinces with a few cities each, written as "province:city,city".
     * The library instead offers its full address list down to street level.
     */
    private static final String[] AREAS = {
            "北京市:北京市", "上海市:上海市", "天津市:天津市", "重庆市:重庆市",
            "广东省:广州市,深圳市,珠海市,佛山市,东莞市", "浙江省:杭州市,宁波市,温州市,绍兴市",
            "江苏省:南京市,苏州市,无锡市,常州市", "四川省:成都市,绵阳市,乐山市",
            "湖北省:武汉市,宜昌市,襄阳市", "山东省:济南市,青岛市,烟台市"};

    private final TextView[] tabs = new TextView[2];
    private final View[] indicators = new View[2];
    private final ListView listView;
    private int provincePosition = -1;
    private OnAddressSelectedListener addressListener;
    private AddressSelector.OnDialogCloseListener closeListener;
    private AddressSelector.onSelectorAreaPositionListener positionListener;

    public BottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int dp = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        for (int i = 0; i < 2; i++) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(LinearLayout.VERTICAL);
            tabs[i] = new TextView(context);
            tabs[i].setPadding(16 * dp, 12 * dp, 16 * dp, 10 * dp);
            indicators[i] = new View(context);
            indicators[i].setBackgroundColor(Color.RED);
            tab.addView(tabs[i]);
            tab.addView(indicators[i], ViewGroup.LayoutParams.MATCH_PARENT, 2 * dp);
            bar.addView(tab);
        }
        tabs[0].setOnClickListener(v -> showProvinces());
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setGravity(Gravity.END);
        close.setPadding(16 * dp, 12 * dp, 16 * dp, 12 * dp);
        close.setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.dialogclose();
            } else {
                dismiss();
            }
        });
        bar.addView(close, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        listView = new ListView(context);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(position));
        root.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, 300 * dp);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showProvinces();
    }

    private void showList(int level, String[] names) {
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        tabs[1].setVisibility(level == 1 ? View.VISIBLE : View.GONE);
        indicators[0].setVisibility(level == 0 ? View.VISIBLE : View.INVISIBLE);
        indicators[1].setVisibility(level == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    private void showProvinces() {
        provincePosition = -1;
        tabs[0].setText("请选择");
        String[] names = new String[AREAS.length];
        for (int i = 0; i < AREAS.length; i++) {
            names[i] = AREAS[i].split(":")[0];
        }
        showList(0, names);
    }

    /**
     * There are only two levels. The first tap picks a province and the second a city, after which
     * county and street are reported as null with positions -1 and the dialog closes. The library
     * goes on to county and street.
     */
    private void onItemClick(int position) {
        if (provincePosition < 0) {
            provincePosition = position;
            tabs[0].setText(AREAS[position].split(":")[0]);
            tabs[1].setText("请选择");
            showList(1, AREAS[position].split(":")[1].split(","));
            return;
        }
        Province province = new Province();
        province.name = AREAS[provincePosition].split(":")[0];
        City city = new City();
        city.name = AREAS[provincePosition].split(":")[1].split(",")[position];
        tabs[1].setText(city.name);
        if (positionListener != null) {
            positionListener.selectorAreaPosition(provincePosition, position, -1, -1);
        }
        if (addressListener != null) {
            addressListener.onAddressSelected(province, city, null, null);
        }
        dismiss();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.addressListener = listener;
    }

    public void setDialogDismisListener(AddressSelector.OnDialogCloseListener listener) {
        this.closeListener = listener;
    }

    public void setSelectorAreaPositionListener(AddressSelector.onSelectorAreaPositionListener listener) {
        this.positionListener = listener;
    }

    public void setIndicatorBackgroundColor(int colorRes) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        indicators[0].setBackgroundColor(color);
        indicators[1].setBackgroundColor(color);
    }
}
