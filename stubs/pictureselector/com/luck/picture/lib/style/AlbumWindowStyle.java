// Replacement of PictureSelector's AlbumWindowStyle for this build: the album list keeps its default look (the app sets nothing on it).
package com.luck.picture.lib.style;

public class AlbumWindowStyle {
}
