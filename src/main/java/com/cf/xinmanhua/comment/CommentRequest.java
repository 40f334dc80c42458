package com.cf.xinmanhua.comment;

/**
 * A comment to post, as ApiRequests.submitComment sends it. type 1 is a reply, which also
 * carries the topic comment, the comment replied to and its author.
 */
public class CommentRequest
{
    public int type;
    public int wid;
    public int fromUid;
    public String fromNick;
    public String content;
    public int topicCommentId;
    public int commentId;
    public int toUserId;
    public String toUserNick;
}
