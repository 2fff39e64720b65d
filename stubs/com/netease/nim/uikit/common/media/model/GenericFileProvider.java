package com.netease.nim.uikit.common.media.model;

import android.support.v4.content.FileProvider;

/**
 * Stand-in for the NetEase IM UI kit's file provider (com.netease.nim.uikit): a FileProvider of its
 * own class, so it can sit in the manifest beside others (authority "<package>.generic.file.provider").
 */
public class GenericFileProvider extends FileProvider {
}
