// Stand-in for Google Mobile Ads' com.google.android.gms.ads.reward.RewardItem.
package ev;

public interface a_2 {
}
