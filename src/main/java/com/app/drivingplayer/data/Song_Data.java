/*
 * Holds one song's list entry: artist, title, album name, path, album id, duration and favorite
 * group are set once through the constructor and only read afterwards, for example by
 * Common_Data.setInfo. The image and the checked flag are the only fields that can change after
 * construction, through setImage and setChecked.
 */
package com.app.drivingplayer.data;

import android.graphics.Bitmap;

/* 상태바, 플레이어에서 사용하는 Data 관리 */
public class Song_Data {
   private String artist;  
   private String title;
   private String albumName;  
   /**
    * May be null at construction and filled in later through setImage.
    */
   private Bitmap image;
   private String path;
   private long albumId;
   /**
    * Duration and favorite are kept as strings, matching the text columns of the favorite table.
    */
   private String duration;
   private String favorite;
   /**
    * Delete-selection state from the list checkbox, toggled through setChecked.
    */
   private boolean checked;
   
   /**
    * Constructor
    * 
    * @param _artist         - Song list artist
    * @param _title          -      "     title
    * @param _albumName      -      "     albumname
    * @param _image          -      "     album_image
    * @param _path           -      "     file path
    * @param _albumid        -      "     albumid
    * @param _duration       -      "     duration
    * @param _favorite       -      "     favorite group
    * @param _checked        -      "     checkbox(delete select)
    * 
    */
   public Song_Data(String _artist, String _title,  String _albumName, Bitmap _image, String _path, long _albumid, 
       String _duration, String _favorite, boolean _checked) {
      
       this.artist  = _artist;
       this.title  = _title;
       this.albumName = _albumName;
       this.image = _image;
       this.path  = _path;
       this.albumId  = _albumid;
       this.duration = _duration;
       this.favorite = _favorite;
       this.checked = _checked;
   };
   
   public String getArtist() {
       return artist;
   }
   
   public String getTitle() {
       return title;
   }

   public String getAlbumName() {
           return albumName;
   }
   
   public Bitmap getImage() {
       return image;
   }

   public String getPath() {
       return path;
   }
   
   /**
    * Primitive long, which Common_Data.setInfo autoboxes into its Long field.
    */
   public long getAlbumId() {
       return albumId;
   }
   
   public String getDuration() {
       return duration;
   }
   
   public String getFavorite() {
       return favorite;
   }
   
   public boolean getChecked() {
       return checked;
   }
   
   public void setChecked(boolean bCheck)
   {      
       checked = bCheck;              
   }
   
   public void setImage(Bitmap _image)
   {
       image = _image;
   }
}
