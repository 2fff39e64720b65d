// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's two chart
// screens (a filled line chart of daily figures): Description, the text drawn in a chart corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
