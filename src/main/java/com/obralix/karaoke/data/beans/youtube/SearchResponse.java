/*
 * Gson model for a JSON search-results page. The path is response, contents,
 * twoColumnSearchResultsRenderer, primaryContents, sectionListRenderer, then a contents list whose
 * itemSectionRenderer entries hold video entries and continuation data. The leaf shapes match
 * ContinuationResponse field for field but are separate nested classes, so objects from one cannot
 * be assigned to the other. Any missing key leaves its field null, so callers walking the chain
 * meet nulls at whatever level the JSON stops.
 */
package com.obralix.karaoke.data.beans.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {
  /**
   * One text run; titles, description snippets and owner names are lists of these.
   */
  public class TextRun {
    @Expose
    @SerializedName("text")
    public String text;
  }

  public class TitleText {
    @Expose
    @SerializedName("runs")
    public List<TextRun> runs;
  }

  public class SimpleText {
    @Expose
    @SerializedName("simpleText")
    public String simpleText;
  }

  public class DescriptionSnippet {
    @Expose
    @SerializedName("runs")
    public List<TextRun> runs;
  }

  public class OwnerText {
    @Expose
    @SerializedName("runs")
    public List<TextRun> runs;
  }

  /**
   * A single thumbnail URL inside Thumbnails.
   */
  public class ThumbnailUrl {
    @Expose
    @SerializedName("url")
    public String url;
  }

  public class Thumbnails {
    @Expose
    @SerializedName("thumbnails")
    public List<ThumbnailUrl> thumbnails;
  }

  public class LengthText {
    @Expose
      @SerializedName("simpleText")
    public String simpleText;
  }

  /**
   * Fields of one videoRenderer entry, with the same keys as the continuation model's VideoItem.
   */
  public class VideoItem {
    @Expose
    @SerializedName("videoId")
    public String videoId;

    @Expose
    @SerializedName("thumbnail")
    public Thumbnails thumbnail;

    @Expose
    @SerializedName("title")
    public TitleText title;

    @Expose
    @SerializedName("descriptionSnippet")
    public DescriptionSnippet descriptionSnippet;

    @Expose
    @SerializedName("lengthText")
    public LengthText lengthText;

    @Expose
    @SerializedName("viewCountText")
    public SimpleText viewCountText;

    @Expose
    @SerializedName("ownerText")
    public OwnerText ownerText;
  }

  public class ContentItem {
    @Expose
    @SerializedName("videoRenderer")
    public VideoItem videoRenderer;
  }

  public class Continuation {
    @Expose
    @SerializedName("continuation")
    public String continuation;

    @Expose
    @SerializedName("clickTrackingParams")
    public String clickTrackingParams;
  }

  /**
   * Wraps the continuation token and tracking value for the next page of results.
   */
  public class NextContinuationData {
    @Expose
    @SerializedName("nextContinuationData")
    public Continuation nextContinuationData;
  }

  /**
   * Reached through SectionItem. It has the same shape as the continuation model's ItemSection, so
   * both responses expose videos and the next token at this level.
   */
  public class ItemSection {
    @Expose
    @SerializedName("contents")
    public List<ContentItem> contents;

    @Expose
    @SerializedName("continuations")
    public List<NextContinuationData> continuations;
  }

  /**
   * One entry of the section list. Entries that are not itemSectionRenderer leave this field null.
   */
  public class SectionItem {
    @Expose
    @SerializedName("itemSectionRenderer")
    public ItemSection itemSectionRenderer;
  }

  /**
   * List of sections under sectionListRenderer.
   */
  public class SectionList {
    @Expose
    @SerializedName("contents")
    public List<SectionItem> contents;
  }

  public class PrimaryContents {
    @Expose
    @SerializedName("sectionListRenderer")
    public SectionList sectionListRenderer;
  }

  public class TwoColumnResults {
    @Expose
    @SerializedName("primaryContents")
    public PrimaryContents primaryContents;
  }

  /**
   * Wraps the twoColumnSearchResultsRenderer object, whose primaryContents leads to the section
   * list.
   */
  public class SearchContents {
    @Expose
    @SerializedName("twoColumnSearchResultsRenderer")
    public TwoColumnResults twoColumnSearchResultsRenderer;
  }

  /**
   * Type of the root response field; its contents key leads into the search renderer chain.
   */
  public class ResponseContents {
    @Expose
    @SerializedName("contents")
    public SearchContents contents;
  }

  /**
   * main response
   */
  @Expose
  @SerializedName("response")
  public ResponseContents response;
}
