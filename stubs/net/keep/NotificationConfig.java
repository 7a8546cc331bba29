/* Stand-in for the keep-alive library's notification config, read by the ad SDK stand-in. */
package net.keep;

import android.app.PendingIntent;

public final class NotificationConfig {
    private String mTitle;
    private String mChannelId;

    private NotificationConfig() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getTitle() {
        return mTitle;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public static final class Builder {
        private final NotificationConfig mConfig = new NotificationConfig();

        public Builder title(String title) {
            mConfig.mTitle = title;
            return this;
        }

        /** Content, icon and intent are the keep notification's, which the stand-in does not post. */
        public Builder content(String content) {
            return this;
        }

        public Builder icon(int icon) {
            return this;
        }

        public Builder channelId(String channelId) {
            mConfig.mChannelId = channelId;
            return this;
        }

        public Builder intent(PendingIntent intent) {
            return this;
        }

        public NotificationConfig build() {
            return mConfig;
        }
    }
}
