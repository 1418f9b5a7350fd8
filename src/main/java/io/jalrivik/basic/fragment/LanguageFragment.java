/*
 * Builds the language screen from the merchant's supported languages. With English and Spanish
 * both supported, the user can switch between them; with only one, the other button is removed and
 * that locale is applied; with neither, the group is hidden.
 */
package io.jalrivik.basic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.LanguageHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.List;

public class LanguageFragment extends Fragment{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_language, container, false);
        List<String> languages = BusinessHelper.getSupportedLanguagesOfMerchant(getContext());
        RadioGroup radioLanguageGroup = (RadioGroup) view.findViewById(R.id.radioLanguage);
        RadioButton radioEnglish = (RadioButton) view.findViewById(R.id.radioEnglish);
        RadioButton radioSpanish = (RadioButton) view.findViewById(R.id.radioSpanish);


        // The saved language is checked before the listener is attached, so this initial selection
        // does not cause a locale change and restart; a saved value other than en or es leaves
        // both buttons unchecked.
        if (languages.contains("en") && languages.contains("es")) {
            String language = AppUtils.getSavedLanguage(getContext());
            switch (language) {
                case "en":
                    radioEnglish.setChecked(true);
                    break;
                case "es":
                    radioSpanish.setChecked(true);
                    break;
            }
            radioLanguageGroup.setOnCheckedChangeListener(new LanguageChangeListener(this));
        } else if (languages.contains("en")) {
            // No listener is attached in the single-language cases, so the checked button that
            // remains cannot change the locale.
            radioSpanish.setVisibility(View.INVISIBLE);
            radioLanguageGroup.removeView(radioSpanish);
            LanguageHelper.setLocale(getContext(), "en");
            radioEnglish.setChecked(true);
        } else if (languages.contains("es")) {
            radioEnglish.setVisibility(View.INVISIBLE);
            radioLanguageGroup.removeView(radioEnglish);
            LanguageHelper.setLocale(getContext(), "es");
            radioSpanish.setChecked(true);
        } else {
            // With neither code supported, no locale is applied and no listener is attached.
            radioLanguageGroup.setVisibility(View.INVISIBLE);
            radioEnglish.setVisibility(View.INVISIBLE);
            radioEnglish.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
