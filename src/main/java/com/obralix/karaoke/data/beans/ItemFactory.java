/*
 * Builds lists of FlexibleAdapter items from model objects: setting options grouped by header,
 * search histories, search strings, comments, songs, recordings and topics. Each builder walks its
 * input in order, makes one item per element and gives it an id string taken from, or prefixed
 * onto, a field of that element. Comments that have replies are the one case that yields two items
 * per element. Most builders are instance methods reached through the lazily created shared
 * instance. createCommentItem and createSongItem are static and need no instance.
 */
package com.obralix.karaoke.data.beans;

import com.obralix.karaoke.data.beans.model.Comment;
import com.obralix.karaoke.data.beans.model.Option;
import com.obralix.karaoke.data.beans.model.SearchHistory;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.data.beans.model.SongList;
import com.obralix.karaoke.data.beans.model.Topic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ItemFactory {
   /**
    * Created on the first getInstance call and returned by every later call.
    */
   private static ItemFactory instance;
   public static boolean enabled = false;

   /**
    * Returns the shared factory, creating it the first time it is called. This class keeps no
    * other state, so the instance can be reused across calls.
    */
   public static ItemFactory getInstance() {
      if (null == instance) {
         instance = new ItemFactory();
      }

      return instance;
   }

   /**
    * Groups are flattened in the map's insertion order. Each option item is linked to its header
    * through setHeader(header). Headers are never added to the list, and a group with no options leaves no
    * trace.
    */
   public List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> createSettingItems(LinkedHashMap<String, List<Option>> optionsList) {
      List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> items = new ArrayList<>();

      for (Map.Entry<String, List<Option>> entry : optionsList.entrySet()) {

         // The group key is passed as both constructor arguments, so each group's header is built
         // from its map key alone.
         ItemHeaderSetting header = new ItemHeaderSetting(entry.getKey(), entry.getKey());

         for (Option option : entry.getValue()) {
            // The item id is the option's toString result, so two options with equal string forms
            // produce items with equal ids.
            ItemSetting itemSetting = new ItemSetting(option.toString(), option);
            itemSetting.setHeader(header);
            items.add(itemSetting);
         }
      }

      return items;
   }

   public List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> createSearchItems(List<SearchHistory> searchHistories) {
      List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> items = new ArrayList<>();

      for (SearchHistory searchHistoryItem : searchHistories) {
         // The id is "h" plus the history object's toString, while the shown value comes from
         // getName. The "h" prefix and the "s" prefix in createSearchTextItems keep the two kinds
         // of ids apart even when the underlying strings match.
         ItemSearch item = new ItemSearch("h" + searchHistoryItem, searchHistoryItem.getName());
         items.add(item);
      }

      return items;
   }

   public List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> createSearchTextItems(List<String> texts) {
      List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> items = new ArrayList<>();

      for (String item : texts) {
         // For example, the text "love" gets the id "slove" and the value "love".
         ItemSearch searchItem = new ItemSearch("s" + item, item);
         items.add(searchItem);
      }

      return items;
   }

   public List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> createCommentItems(List<Comment> commentList)
   {
      List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> items = new ArrayList<>();
      // A null list gives an empty result instead of throwing.
      if ( null != commentList)
      {
         for( Comment item : commentList)
         {
            ItemComment comment = new ItemComment( item.id, item);
            // A comment with replyCount above 0 is followed directly by a more-replies item whose
            // id is "hmore" plus the comment id, so a comment id of "abc" gives "hmoreabc". The
            // comment also keeps a reference to that item. A count of 0 or below adds the comment
            // alone.
            if( item.replyCount > 0) {
               ItemMoreSubComment moreSubComment = new ItemMoreSubComment("hmore" + item.id, item);
               comment.setMoreSubComment(moreSubComment);
               items.add(comment);
               items.add(moreSubComment);
            }else
               items.add(comment);
         }
      }
      return items;
   }
   /**
    * Static counterpart of the per-comment step in createCommentItems, with the same id, so a
    * single new item lines up with items built from a list.
    */
   public static ItemComment createCommentItem(Comment comment)
   {
      return new ItemComment(comment.id, comment);
   }

   public List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> createSongItems(SongList songList) {
      List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> items = new ArrayList<>();

      // Reads songList.songs directly, so a null songList or a null songs list throws.
      for (Song item : songList.songs) {
         ItemSongA song = new ItemSongA(item.videoId, item);
         items.add(song);
      }

      return items;
   }

   /**
    * Wraps one song in a one-element list, using the videoId as the id, as createSongItems does.
    */
   public List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> createSongList( Song song)
   {
      List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> items = new ArrayList<>();
      ItemSongA itemSongA = new ItemSongA( song.videoId, song);

      items.add( itemSongA);
      return items;
   }

   public static ItemSongA createSongItem(Song song) {

      return new ItemSongA(song.videoId, song);
   }

   public List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> createRecordItems(List<Song> songs) {
      List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> items = new ArrayList<>();

      for (Song item : songs) {
         // The id is "record" followed by songId, so a songId of 42 gives "record42".
         ItemMyRecord song = new ItemMyRecord("record" + item.songId, item);
         items.add(song);
      }

      return items;
   }

   /**
    * Uses the same id scheme as createRecordItems, so a single item built here gets the same id as
    * the matching list entry.
    */
   public eu.davidea.flexibleadapter.items.AbstractFlexibleItem createRecordItem(Song song) {
      return new ItemMyRecord("record" + song.songId, song);
   }

   public List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> createCategoryItems(List<Topic> topicList) {
      List<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> items = new ArrayList<>();

      for (Topic item : topicList) {
         // The topic's topicId becomes the item id unchanged.
         ItemCategory category = new ItemCategory(item.topicId, item);
         items.add(category);
      }

      return items;
   }
}
