// Stand-in for AddressSelector's selector class, only its listener interfaces (com.smarttop.library).
package com.smarttop.library.widget;

public class AddressSelector {

    public interface OnDialogCloseListener {
        void dialogclose();
    }

    public interface onSelectorAreaPositionListener {
        void selectorAreaPosition(int provincePosition, int cityPosition, int countyPosition, int streetPosition);
    }
}
