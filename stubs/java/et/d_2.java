// Stand-in for Google Mobile Ads' com.google.android.gms.ads.doubleclick.PublisherAdRequest
// (d_2.a_2 = Builder, a() = build()).
package et;

public class d_2 {
	public static final class a_2 {
		public d_2 a() {
			return new d_2();
		}
	}
}
