/*
 * Applies a language picked in the radio group: it sets the locale, saves the language code with
 * its display name, then restarts the host activity.
 */
package io.jalrivik.basic.fragment;

import android.widget.RadioGroup;

import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.LanguageHelper;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

class LanguageChangeListener implements RadioGroup.OnCheckedChangeListener {
    final LanguageFragment fragment;

    LanguageChangeListener(LanguageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The cast succeeds only when the host is a MainActivity; checked ids other than the two
        // buttons do nothing.
        if (checkedId == R.id.radioEnglish) {
            LanguageHelper.setLocale(fragment.getContext(), "en");
            AppUtils.saveLanguage(fragment.getContext(), "en", "English");
            ((MainActivity) fragment.getActivity()).restartActivity();
        }
        if (checkedId == R.id.radioSpanish) {
            LanguageHelper.setLocale(fragment.getContext(), "es");
            AppUtils.saveLanguage(fragment.getContext(), "es", "Español");
            ((MainActivity) fragment.getActivity()).restartActivity();
        }
    }
}
