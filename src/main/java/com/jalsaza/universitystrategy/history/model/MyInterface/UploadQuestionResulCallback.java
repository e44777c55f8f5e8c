/*
 * Single callback that receives one boolean result for the upload.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

/**
 * 是否上传题目成功
 */
public interface UploadQuestionResulCallback {

    void uploadResul(boolean isRight);
}
