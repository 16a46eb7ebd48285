/*
 * Subclasses FileProvider unchanged, giving a distinct provider class name.
 */
package com.cytetro.cytetro.wxapi;

import androidx.core.content.FileProvider;

public class QQFileProvider extends FileProvider {
}
