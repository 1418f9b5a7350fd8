/*
 * Starter screen binder for the standalone layout. getLayoutId names the layout to inflate, and
 * bind finds its views by id, so the activity must already show that layout. bind styles the
 * screen from a string resource and then sets the tag line. The value "light" gives a white
 * background, dark text and logo tint, a theme-coloured continue button and the light background
 * image; any other value only loads the default background image.
 */
package io.jalrivik.basic.activity.starter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class StandaloneStarterScreenBinder implements StarterScreenBinder {
    @Override
    public int getLayoutId() {
        return R.layout.activity_standalone_starter_screen;
    }

    @Override
    public void bind(Activity activity) {
        // The order of the two steps does not clash: the background step only changes the tag
        // line's colour, and the tag line step only its text.
        applyBackground(activity);
        applyTagLine(activity);
    }

    /**
     * Uses the tag line from BusinessHelper.changeTagLinePrimary when it returns one, and falls
     * back to the default tag line string resource on null. A non-null empty string is still used,
     * so the tag line shows blank.
     */
    private void applyTagLine(Activity context) {
        String tagLine = BusinessHelper.changeTagLinePrimary(context);
        TextView tagLineText = (TextView)context.findViewById(R.id.TagLine);

        if (tagLine !=null) {
            tagLineText.setText(tagLine);
        } else {
            tagLineText.setText(R.string.standalone_starter_screen_tag_line_text);
        }
    }

    /**
     * Each view is looked up and cast without a check, so the layout must hold every one of these
     * ids with the matching view type before the light branch styles them.
     */
    private void applyBackground(Activity context) {
        ImageView background = (ImageView)context.findViewById(R.id.starter_screen_background);
        Button continueButton = (Button)context.findViewById(R.id.continueButton);

        TextView welcomeText =
                (TextView)context.findViewById(R.id.welcomeTextView);
        TextView welcomeLongText = (TextView) context.findViewById(R.id.welcomeLongTextView);
        ImageView jalrivikBrandLogo = (ImageView) context.findViewById(R.id.jalrivikBrandLogo);
        TextView loadingViewText = (TextView) context.findViewById(R.id.loadingViewText);

        TextView updateProgressTextView = (TextView) context.findViewById(R.id.updateProgressTextView);
        TextView updateAppMessageTextView = (TextView) context.findViewById(R.id.updateAppMessageTextView);

        TextView socialLoginTextView = (TextView) context.findViewById(R.id.socialLoginTextView);
        TextView orTextView = (TextView) context.findViewById(R.id.orTextView);

        TextView termsAndConditionsView = (TextView)
                context.findViewById(R.id.termsAndConditionsView);
        TextView loginLinkText = (TextView) context.findViewById(R.id.loginLinkText);
        TextView offlineWarningText = (TextView) context.findViewById(R.id.offlineWarningText);

        LinearLayout starterScreenLayout = (LinearLayout)context.findViewById(R.id.starter_screen_layout);


        // Only the exact, case-sensitive string "light" picks the light styling; "Light" or any
        // other value takes the default branch.
        if (context.getResources().getString(R.string.starter_screen_background).equals("light")) {
            starterScreenLayout.setBackgroundColor(ContextCompat.getColor(context,
                    R.color.white));
            welcomeText.setTextColor(ContextCompat.getColor(context,
                    R.color.viewpage_indicator_selected_text_color));
            welcomeLongText.setTextColor(ContextCompat.getColor(context,
                    R.color.viewpage_indicator_selected_text_color));
            ((TextView) context.findViewById(R.id.TagLine)).setTextColor(ContextCompat.getColor(context,
                    R.color.viewpage_indicator_selected_text_color));
            jalrivikBrandLogo.setColorFilter(ContextCompat.getColor(context,
                    R.color.viewpage_indicator_selected_text_color));
            loadingViewText.setTextColor(ContextCompat.getColor(context,
                    R.color.viewpage_indicator_selected_text_color));
            updateProgressTextView.setTextColor(ContextCompat.getColor(context,
                    R.color.viewpage_indicator_selected_text_color));
            updateAppMessageTextView.setTextColor(ContextCompat.getColor(context,
                    R.color.viewpage_indicator_selected_text_color));
            socialLoginTextView.setTextColor(ContextCompat.getColor(context,
                    R.color.viewpage_indicator_selected_text_color));
            orTextView.setTextColor(ContextCompat.getColor(context,
                    R.color.viewpage_indicator_selected_text_color));
            termsAndConditionsView.setTextColor(ContextCompat.getColor(context,
                    R.color.viewpage_indicator_selected_text_color));
            loginLinkText.setTextColor(ContextCompat.getColor(context,
                    R.color.viewpage_indicator_selected_text_color));
            offlineWarningText.setTextColor(ContextCompat.getColor(context,
                    R.color.viewpage_indicator_selected_text_color));
            // The button's background alpha comes from an integer resource, which must lie in the
            // 0 to 255 range that Drawable.setAlpha accepts.
            continueButton.setTextColor(ContextCompat.getColor(context,R.color.theme_main_color));
            continueButton.getBackground().setAlpha(
                    context.getResources().getInteger(R.integer.light_theme_opacity));

            // The light image goes through ImageLoader with the application context rather than
            // the activity.
            ImageLoader.loadImage(context.getApplicationContext(),
                    R.drawable.starter_screen_bg_light,
                    background);
        } else {
            // In every other case only the default image is loaded; text colours and the button
            // keep what the layout defines.
            ImageLoader.loadImage(context.getApplicationContext(),R.drawable.starter_screen_bg,background);
        }
    }
}
