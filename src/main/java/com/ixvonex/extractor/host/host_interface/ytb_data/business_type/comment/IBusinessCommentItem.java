/*
 * Declares the comment model that comment and reply lists read. Counts are display strings, and
 * the setters let a page reflect a like or a new reply without reloading the comment.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment;

import java.util.List;

/** One comment or reply as the site gives it; the counts and the viewer's like state change in place. */
public interface IBusinessCommentItem {
    String getId();

    String getChannelImage();

    String getChannelName();

    String getPublishAt();

    /** The text as HTML, links as anchors. */
    String getTitle();

    /** The plain text. */
    String getDesc();

    String getLikeCount();

    void setLikeCount(String likeCount);

    String getReplyCount();

    void setReplyCount(String replyCount);

    boolean isLiked();

    void setLiked(boolean liked);

    boolean isDisliked();

    void setDisliked(boolean disliked);

    boolean isMyComment();

    /** The first replies that come with a comment. */
    List<IBusinessCommentItem> getReplyComments();

    /** What asks the site for the replies; empty when there are none. */
    String getReplyListParams();
}
