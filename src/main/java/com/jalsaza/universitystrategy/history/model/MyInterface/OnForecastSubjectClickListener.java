/*
 * Click callback given the clicked View, its list position and the subject's id and name.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

import android.view.View;

/**
 * 点击科目item
 */
public interface OnForecastSubjectClickListener {

    void OnForecastSubjectClick(View view, int position,int subjectId, String subjectName);
}
