package com.lorverel.photob.bean.preview;

/**
 * photo/print/preview 的返回内容
 */
public class PreviewPrintPhotoBean {
}
