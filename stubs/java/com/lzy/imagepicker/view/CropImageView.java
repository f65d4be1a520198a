// Stand-in for ImagePicker's crop view, only its crop-shape enum (com.lzy.imagepicker).
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
