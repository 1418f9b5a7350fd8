/*
 * Collects the launch target, its string extras and the views to toggle through setters. build
 * turns the first two into an Intent, and showHeader swaps the footer for the header. The setters
 * may run in any order. Context and target class must be set before build, and headerLayout must
 * be set before showHeader when the header is enabled. Nothing is reset between uses, so a reused
 * builder keeps its earlier values.
 */
package io.jalrivik.basic.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * The screen IntentLaunchTask opens once the catalogue is updated (the labels go with it as
 * extras), and the header shown in place of the footer while it runs.
 */
public class IntentBuilder {

    private Context context;
    private Class<?> targetClass;
    private Map<String, String> labels;
    private LinearLayout headerLayout;
    private boolean headerEnabled;
    private LinearLayout footerLayout;
    private TextView headerLabel;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public void setLabels(Map<String, String> labels) {
        this.labels = labels;
    }

    public void setHeaderLayout(LinearLayout headerLayout) {
        this.headerLayout = headerLayout;
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }

    public void setFooterLayout(LinearLayout footerLayout) {
        this.footerLayout = footerLayout;
    }

    public void setHeaderLabel(TextView headerLabel) {
        this.headerLabel = headerLabel;
    }

    /**
     * Footer and label may be null (see BusinessClickListener).
     */
    public void showHeader() {
        // Does nothing unless the header is enabled, leaving all three views as they are.
        if (headerEnabled) {
            headerLayout.setVisibility(View.VISIBLE);
            if (headerLabel != null) {
                headerLabel.setVisibility(View.VISIBLE);
            }
            if (footerLayout != null) {
                footerLayout.setVisibility(View.GONE);
            }
        }
    }

    public Intent build() {
        Intent intent = new Intent(context, targetClass);
        // Null labels give an Intent with no extras. Otherwise each entry becomes a String extra
        // under its key.
        if (labels != null) {
            for (Map.Entry<String, String> label : labels.entrySet()) {
                intent.putExtra(label.getKey(), label.getValue());
            }
        }
        return intent;
    }
}
