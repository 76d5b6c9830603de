package com.zalrivik.basics.net.upload;

import java.io.File;

/**
 * isError 该操作是否报错
 * isFinish 是否完结（一般都是完结的才能弹框信息）
 * float progres 进度值
 * UploadFile
 */

public interface ISpeedProgressListener {
    public void onProgress(boolean isError, boolean isFinish,float progress,File  updateImage);
}
