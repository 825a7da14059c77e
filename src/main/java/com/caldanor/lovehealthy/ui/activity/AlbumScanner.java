/*
 * Reads every image row from the external media store, most recently modified first, and groups
 * the rows into a list of albums keyed by bucket display name. It is an RxJava Function, so apply
 * runs on whatever scheduler the caller picks, and its String input is not read. A HashMap finds
 * an existing album by name. An ArrayList keeps the albums in the order their first image
 * appeared, so the album holding the newest image comes first.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.database.Cursor;
import android.provider.MediaStore;

import com.caldanor.lovehealthy.bean.AlbumInfo;
import com.caldanor.lovehealthy.bean.PhotoInfo;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Groups the images of the external media store into albums by bucket name.
 */
class AlbumScanner implements Function<String, ArrayList<AlbumInfo>> {
  /**
   * Supplies the content resolver for the media query.
   */
  final ChooseAlbumActivity activity;

  AlbumScanner(ChooseAlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public ArrayList<AlbumInfo> apply(String input) throws Exception {
    String path;
    String nameAlbum;

    // Rows come newest first, and the first row seen for a bucket sets the album's path, so each
    // album's cover is its most recently modified image.
    String sortOrder =  MediaStore.Images.Media.DATE_MODIFIED + " DESC";

    Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        null, null, null, sortOrder); // 查询图片

    // Maps a bucket name to the same AlbumInfo object that is held in albumInfos. HashMap accepts
    // a null key, so images with no bucket name collect into one album.
    HashMap<String, AlbumInfo> hashMap = new HashMap<String, AlbumInfo>(); // 创建一个Map集合
    ArrayList<AlbumInfo> albumInfos = new ArrayList<AlbumInfo>();
    try {
    if (cursor != null && cursor.moveToFirst()) {
      do {
        // 获取图片的路径
        path = cursor.getString(cursor
            .getColumnIndex(MediaStore.Images.Media.DATA));

        // 获取该图片所在相册的名称
        nameAlbum = cursor
            .getString(cursor
                .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

        AlbumInfo albumInfo;
        ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
        PhotoInfo photoInfo = new PhotoInfo();
        // For a bucket already seen, the photo is appended to that album's list. indexOf finds the
        // album in the list and set writes it back at that position, and the map entry is put back
        // under the same name.
        if (hashMap.containsKey(nameAlbum)) {
          albumInfo = hashMap.remove(nameAlbum);
          int index = 0;
          if (albumInfos.contains(albumInfo)) {
            index = albumInfos.indexOf(albumInfo);
          }
          photoInfo.setPath_absolute(path);
          albumInfo.getList().add(photoInfo);
          albumInfos.set(index, albumInfo);
          hashMap.put(nameAlbum, albumInfo);
          continue;
        }
        // For the first image of a bucket, a new album takes this row's path as its cover and its
        // single photo. Example: rows a.jpg (Camera), b.jpg (Screens), c.jpg (Camera) give
        // [Camera{a, c}, Screens{b}] with covers a and b.
        albumInfo = new AlbumInfo();
        photos.clear();
        photoInfo.setPath_absolute(path);
        photos.add(photoInfo);
        albumInfo.setPath_absolute(path);
        albumInfo.setName_album(nameAlbum);
        albumInfo.setList(photos);
        albumInfos.add(albumInfo);
        hashMap.put(nameAlbum, albumInfo);

      } while (cursor.moveToNext());

    }
    } finally {
      // The cursor is closed even when reading a row throws.
      if (cursor != null) {
        cursor.close();
      }
    }
    return albumInfos;
  }
}
