/*
 * Gson model for a JSON continuation page of video results. The data path is response, then
 * continuationContents, then itemSectionContinuation, which holds a contents list whose entries
 * wrap a videoRenderer, plus a continuations list carrying the next continuation token and
 * clickTrackingParams. @Expose only takes effect with a Gson instance configured to exclude fields
 * without that annotation, and @SerializedName binds each field to its JSON key.
 */
package com.obralix.karaoke.data.beans.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContinuationResponse {
  /**
   * One text run. TitleText, DescriptionRuns and OwnerText each hold a list of these instead of a
   * single string.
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

  public class DescriptionRuns {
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
   * A single thumbnail URL; Thumbnails holds a list of them.
   */
  public class UrlItem {
    @Expose
    @SerializedName("url")
    public String url;
  }

  public class Thumbnails {
    @Expose
    @SerializedName("thumbnails")
    public List<UrlItem> thumbnails;
  }

  public class LengthText {
    @Expose
    @SerializedName("simpleText")
    public String simpleText;
  }

  /**
   * Fields of one videoRenderer entry. This class is separate from the database entity of the same
   * simple name in the model package.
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
    public DescriptionRuns descriptionSnippet;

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

  /**
   * The token and tracking value read from nextContinuationData, used to fetch the following page.
   */
  public class Continuation {
    @Expose
    @SerializedName("continuation")
    public String continuation;

    @Expose
    @SerializedName("clickTrackingParams")
    public String clickTrackingParams;
  }
    public class NextContinuationData {
    @Expose
    @SerializedName("nextContinuationData")
    public Continuation nextContinuationData;
  }

  public class ContentItem {
    @Expose
    @SerializedName("videoRenderer")
    public VideoItem videoRenderer;
  }

  /**
   * Holds this page's video entries and, in continuations, the data for the page after it.
   */
  public class ItemSection {
    @Expose
    @SerializedName("contents")
    public List<ContentItem> contents;

    @Expose
    @SerializedName("continuations")
    public List<NextContinuationData> continuations;
  }

  public class ItemSectionContinuation {
    @Expose
    @SerializedName("itemSectionContinuation")
    public ItemSection itemSectionContinuation;
  }

  public class ContinuationContents {
    @Expose
    @SerializedName("continuationContents")
    public ItemSectionContinuation continuationContents;
  }

  /**
   * Root field; everything below is reached through it, and it is null if the JSON has no response
   * key.
   */
  @Expose
  @SerializedName("response")
  public ContinuationContents response;
}
