/*
 * Enumerates three ad formats, static, video and rewarded, declared in that ordinal order.
 */
package app.bidding;

public enum AdType2 {
        Static,
        Video,
        Rewarded,
}
