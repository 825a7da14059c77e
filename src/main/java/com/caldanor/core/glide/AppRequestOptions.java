package com.caldanor.core.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The default request options that AppRequestManager keeps.
 */
public class AppRequestOptions extends RequestOptions {
}
