/*
 * Single-method callback given the index of the question page to load.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

public interface QuestionViewPagerInitData {

    void InitQuestionData(int pageIndex);
}
