/*
 * Response wrapper for uploading question results, where res is a plain status string.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class ForecastUploadQuestionResultResponseModel extends InterfaceResponseBase {
    public String res;//1表示上传成功
}
