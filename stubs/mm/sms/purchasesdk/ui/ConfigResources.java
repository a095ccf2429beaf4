// Stand-in for the China Mobile MM SMS purchase SDK's dialog resources (mm.sms.purchasesdk.ui.ConfigResources).
// The SDK's dialog images (assets mmiap/...) are not shipped, so nothing is loaded.
package mm.sms.purchasesdk.ui;

public class ConfigResources {

	public static float scale = 1f;
	public static String assetPath = "";
	public static String basePath = "";

	public static void init() {
	}

	public static void loadAssets(String assetPath, String basePath) {
	}
}
