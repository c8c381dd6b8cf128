// Stand-in for MPAndroidChart, which no registry serves: the easing the charts are animated with.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { Linear }
}
