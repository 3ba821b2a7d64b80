/*
 * Stand-in for ShareSDK's ready-made share screen (cn.sharesdk.onekeyshare.OnekeyShare), not
 * served here: show hands the title (EXTRA_SUBJECT), the text and link (EXTRA_TEXT) and the chosen
 * platform's name (extra "platform", when one was set) to Android's share sheet, an ACTION_SEND
 * chooser. The share sheet has no place for the other values, so those setters keep nothing.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

    private String platform;
    private String title;
    private String text;
    private String url;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Does nothing here; ShareSDK then authorizes by web page, not through the client app.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        if (platform != null) {
            send.putExtra("platform", platform);
        }
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
