/*
 * An empty FileProvider subclass; all its behavior comes from FileProvider.
 */
package com.norvitro.helper;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
