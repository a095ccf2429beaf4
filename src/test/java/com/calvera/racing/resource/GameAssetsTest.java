/*
 * Checks the game's assets with the engine's own loaders. Each named drawable must decode. Each
 * atlas sheet is uploaded and its JSON cut into regions, which must all be present and within
 * their texture, and paired pressed or selected states must differ in colour. Each model file must
 * load with one texture pair per vertex and a bounding frame that fits how tiles, cars and coins
 * are placed. The name lists are space-separated strings split where they are used; ATLASES and
 * SHEETS are parallel arrays shared by region creation and fillOf.
 */
package com.calvera.racing.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calvera.engine.math.geom.Cubef;
import com.calvera.engine.opengl.texture.Texture;
import com.calvera.engine.opengl.texture.TextureManager;
import com.calvera.engine.opengl.texture.TextureRegion;
import com.calvera.engine.opengl.texture.json.JsonDecodeUtil;
import com.calvera.engine.opengl.texture.json.TextureJsonObject;
import com.solbelor.glengine3d.opengl.model.ModelData;
import com.solbelor.glengine3d.opengl.model.ModelManager;
import com.telbevia.game.deadlyracing.R;

import device.gl.DeviceGL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every texture, atlas region and model that ResourcesManager.load and the screens ask for is in
 * the built apk and loads through the engine, so no screen can fail for want of one.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAssetsTest {
  /**
   * Each name is resolved to an R.drawable field by reflection, so a misspelt or missing resource
   * fails with NoSuchFieldException before any decode.
   */
  private static final String DRAWABLES = "car_01 car_01_shadow car_02 car_02_shadow car_03 car_03_shadow car_04 car_04_shadow car_05 "
      + "car_05_shadow car_06 car_06_shadow car_07 car_07_shadow car_08 car_08_shadow car_shadow "
      + "carlight coin connection connection0 connectionroad1 connectionroad2 connectionroad3 "
      + "connectionroad4 connectionroad5 connectionroad6 connectionroad7 connectionroad8 "
      + "connectiontree1 connectiontree2 connectiontree3 dust gas_01 gas_02 gas_03 gas_04 gas_05 "
      + "gas_06 gas_07 gas_08 house1 house1_shadow house2 house2_shadow house3 house3_shadow house4 "
      + "house4_shadow house5 house_01 house_02 house_03 house_04 house_05 jingdenglight light "
      + "light3 light4 light_shadow loading pillar pillarshadow rateline road1 road2 road3 road4 "
      + "roadcar1 roadcar1_blue roadcar2 roadcar3 roadcar5 roadcar6 roadcar7 shadow_01 shadow_02 "
      + "shadow_03 shadow_04 shadow_05 showcarshadow1 showcarshadow23 showcarshadow4 showcarshadow5 "
      + "showcarshadow68 showcarshadow7 tree1 ui1_zh ui2_zh ui3_zh ui4 ui5 ui6 ui7 ui8 ui_bg "
      + "ui_help_zh ui_helpzh ui_package_new1 adn_1 ";

  /**
   * Region names as the atlas JSON spells them; names starting with help, except helpscreen, are
   * looked up in the separate help atlas.
   */
  private static final String REGIONS = "ac_bigspender ac_car_novice ac_car_veteran ac_champion_driver ac_collector ac_collector_h "
      + "ac_collector_m ac_collector_r ac_collector_ro ac_collector_t ac_collector_w "
      + "ac_drive_license ac_god_like ac_overtaking_maseter ac_professional_driver "
      + "ac_super_time_killer ac_time_killer achiv_back achiv_comp achiv_rewards_dark "
      + "achiv_rewards_light addmore adn_phone_btn1 b back backdown bdown blade bloodside brake "
      + "brake_empty brake_full buynow cancel carPrice1 carPrice2 carPrice3 carPrice4 carPrice5 "
      + "carPrice6 car_01 car_02 car_03 car_04 car_05 car_06 car_07 car_08 carbottom coin coin1 "
      + "coin2 coin3 coin4 coin5 des_bigspender des_car_novice des_car_veteran des_champion_driver "
      + "des_collector des_collector_h des_collector_m des_collector_r des_collector_ro "
      + "des_collector_t des_collector_w des_drive_license des_god_like des_overtaking_maseter "
      + "des_professional_driver des_super_time_killer des_time_killer desert exchange001 exchange01 "
      + "exchange02 exchange03 exchange04 exchange05 exchange06 game_achivcomplete game_clock "
      + "game_clock_pointer game_life_grey game_life_red game_life_time game_newrecord "
      + "game_score_distance game_taskfinished getfreecions getfreecionsdown help1 help_boost "
      + "help_brake help_life help_speed helpscreen herculles jd_exit jd_exit_press lefthand lock "
      + "main_buttonachiv_blue main_buttoncar_blue main_buttonhelp_blue main_buttonsetting_bule "
      + "main_circle main_play main_subtitle_achiv main_subtitle_help main_subtitle_setting "
      + "main_subtitle_shop mainback maohao mars mode_mist mode_mist_word mode_normal "
      + "mode_normal_word music nei-huan num0 num1 num2 num3 num4 num5 num6 num7 num8 num9 over_01 "
      + "over_02 over_03 over_04 over_05 over_06 over_07 over_achivment over_background "
      + "over_help_button over_replay over_score over_shop over_submit_button over_taskfinished p "
      + "pause_background pause_main pause_music pause_replay pause_resume pause_setting "
      + "pause_smallweel pause_voice pdown plus police_light police_light_bg poor pro_ad_0 pro_ad_bg "
      + "pro_ad_getnow redwing righthand roller selectcarframe selectleft selectright settingblank "
      + "shop_attribute1 shop_attribute2 shop_background shop_coins shopattribute "
      + "shopattributeground shopbuy shopbuydown small_coin smallcircle smallcircle_selected sound "
      + "soundban speed_progress task_accelerate_distance task_accelerate_time task_cir "
      + "task_cir_arrow task_coins task_distance task_overtook task_time taskback taskpercent "
      + "tool_add tool_bg tool_des tool_light tornado ui_collectedAll ui_exchange ui_package_bg "
      + "ui_package_buy ui_package_car7a ui_package_car7b ui_package_car8a ui_package_car8b "
      + "ui_package_close ui_package_package ui_package_random3 ui_package_trial ui_yang unlockby "
      + "warrior x xiegan ";

  /** The atlas files and their textures, paired by position as in ResourcesManager.load. */
  private static final String[] ATLASES = {"ui_help_zh.json", "ui1_zh.json", "ui2_zh.json",
      "ui3_zh.json", "ui_bg_zh.json", "ui4.json", "ui5.json", "ui6.json", "ui7.json", "ui8.json",
      "adn_1.json", "ui_package_new1.json"};
  /**
   * SHEETS[i] is the texture for ATLASES[i]. Both arrays must stay in the same order, or regions
   * would be cut from the wrong sheet and fillOf would sample the wrong bitmap.
   */
  private static final int[] SHEETS = {R.drawable.ui_help_zh, R.drawable.ui1_zh, R.drawable.ui2_zh,
      R.drawable.ui3_zh, R.drawable.ui_bg, R.drawable.ui4, R.drawable.ui5, R.drawable.ui6,
      R.drawable.ui7, R.drawable.ui8, R.drawable.adn_1, R.drawable.ui_package_new1};

  private final Context ctx = RuntimeEnvironment.getApplication();
  private final Resources res = ctx.getResources();

  /**
   * inScaled false keeps the bitmap at its stored pixel size, so atlas coordinates used in fillOf
   * and the size check on the loading image are not changed by density scaling.
   */
  private Bitmap decode(int id) {
    BitmapFactory.Options o = new BitmapFactory.Options();
    o.inScaled = false;
    return BitmapFactory.decodeResource(res, id, o);
  }

  @Test
  public void everyDrawableTheGameLoadsDecodes() throws Exception {
    for (String name : DRAWABLES.trim().split(" ")) {
      // The name is the message, so a null decode says which drawable failed.
      assertNotNull(name, decode(R.drawable.class.getField(name).getInt(null)));
    }
    // shortLoad takes a 480 x 854 region of the loading image and uploads it as RGB_565.
    Bitmap loading = decode(R.drawable.loading);
    // A larger image is allowed; only the cut region has to fit.
    assertTrue(loading.getWidth() >= 480 && loading.getHeight() >= 854);
    // RGB_565 has no alpha channel, so the source image must not need one.
    assertFalse(loading.hasAlpha());
  }

  @Test
  public void atlasesGiveEveryRegionTheScreensLookUp() throws Exception {
    // init runs before any getInstance call below.
    TextureManager.init();
    GL10 gl = new DeviceGL().gl;
    Texture[] textures = new Texture[SHEETS.length];
    for (int i = 0; i < SHEETS.length; i++) {
      textures[i] = TextureManager.getInstance().loadBitmapDirectToHardWare(gl, res, SHEETS[i], null);
    }
    // All twelve atlases go into one name-to-region table; the ui_helpzh atlas is loaded with its
    // own sheet into a second table.
    HashMap<String, TextureRegion> ui = TextureManager.getInstance().createRegions(ctx, ATLASES, textures);
    HashMap<String, TextureRegion> help = TextureManager.getInstance().createRegions(ctx,
        "ui_helpzh.json", TextureManager.getInstance().loadBitmapDirectToHardWare(gl, res, R.drawable.ui_helpzh, null));
    for (String name : REGIONS.trim().split(" ")) {
      // Sends help1, help_boost and the like to the help table; helpscreen also starts with help
      // but is looked up in the main table.
      TextureRegion r = name.startsWith("help") && !name.equals("helpscreen") ? help.get(name) : ui.get(name);
      assertNotNull(name, r);
      // A region needs a positive width, and its normalised right and bottom edges must lie within
      // the texture, at most 1.
      assertTrue(name, r.getWidth() > 0 && r.normRight() <= 1 && r.normBottom() <= 1);
    }
    // A pressed or selected state must not look like its normal state.
    String[][] states = {{"p", "pdown"}, {"b", "bdown"}, {"shopbuy", "shopbuydown"}, {"back", "backdown"},
        {"getfreecions", "getfreecionsdown"}, {"jd_exit", "jd_exit_press"},
        {"smallcircle", "smallcircle_selected"}, {"sound", "soundban"}, {"game_life_red", "game_life_grey"}};
    for (String[] pair : states) {
      // One sampled pixel per region is compared, so two states that differ only away from the top
      // centre would fail this check.
      assertNotEquals(pair[0], fillOf(pair[0]), fillOf(pair[1]));
    }
  }

  /** The fill colour of a region, read from its sheet just inside its top edge. */
  private int fillOf(String name) throws Exception {
    // Searches the atlases in array order and samples the first region with that name; the sheet
    // is decoded again on every call.
    for (int i = 0; i < ATLASES.length; i++) {
      for (TextureJsonObject o : JsonDecodeUtil.getObjectFromJson(ctx, ATLASES[i]).list) {
        if (o.name.equals(name)) {
          // Samples at the horizontal middle, 3 pixels below the top edge; e.g. a region at x 100,
          // y 40, width 60 is read at (130, 43).
          return decode(SHEETS[i]).getPixel(o.x + o.width / 2, o.y + 3);
        }
      }
    }
    // No atlas lists the name, which fails the test.
    throw new AssertionError("no region " + name);
  }

  @Test
  public void modelsReadBackThroughModelManagerAndFitTheRoad() {
    ModelManager mm = ModelManager.getInstance();
    List<String> names = new ArrayList<String>();
    // Fixed model names; the loop below adds the numbered houses, car parts and gas models.
    for (String n : ("connection connection0 hengliang hengliang0 carlight dust car_shadow road1 road2 road3 "
        + "tree1 pillar pillarshadow light light_shadow light3 light4 rateline coin showcar_shadow lightred "
        + "lightblue jingdeng roadcar1 roadcar2 roadcar3 roadcar5 roadcar6 roadcar7").split(" ")) {
      names.add(n);
    }
    // Makes up the 120 below: 29 fixed names, 3 per house for houses 1 to 5 (15), 4 house shadows,
    // 5 parts for each of 8 cars (40) and 4 gas models for each of 8 (32), so 29 + 15 + 4 + 40 +
    // 32 = 120.
    for (int i = 1; i <= 8; i++) {
      if (i <= 5) {
        names.add("house" + i);
        names.add("house_0" + i);
        names.add("house0" + i + "_shadow");
      }
      if (i <= 4) {
        names.add("house" + i + "_shadow");
      }
      for (String part : new String[] {"body", "frontleftwheel", "frontrightwheel", "nearwheel", "shadow"}) {
        names.add("car_0" + i + "_" + part);
      }
      for (int j = 1; j <= 4; j++) {
        names.add("gas_0" + i + "_0" + j);
      }
    }
    // Checks the list itself, so an edit to the loops that drops or adds names is caught.
    assertEquals(120, names.size());
    HashMap<String, Cubef> frames = new HashMap<String, Cubef>();
    for (String n : names) {
      ModelData data = mm.createModelData(ctx, n + ".data");
      assertNotNull(n, data);
      // Two texture values for every three mesh values, one UV pair per vertex; e.g. a mesh of 36
      // floats needs 24.
      assertEquals(n, data.getMesh().length / 3 * 2, data.getTextures().length);
      // Only each model's frame is kept, for the placement checks below.
      frames.put(n, mm.loadModel(data, null).getFrame());
    }
    // Road, pillar and lamp tiles are placed by moveTo(0, widthY * i, 0) and later by
    // moveLBhBoTo(-widthX / 2, front, 0); both put a tile in one place only when its frame starts
    // at y = 0 and z = 0 and is centred on x. The road spans the walls at x = -20 and 20.
    for (String n : new String[] {"road1", "road2", "road3", "pillar", "light3", "light4"}) {
      Cubef f = frames.get(n);
      // behind and bottom must be exactly zero, and left must mirror right within 1e-4, e.g. left
      // -21 with right 21.
      assertEquals(n, 0, f.behind, 0);
      assertEquals(n, 0, f.bottom, 0);
      assertEquals(n, -f.right, f.left, 1e-4);
      assertTrue(n, f.widthY() > 0);
    }
    // road1 must reach past both walls.
    assertTrue(frames.get("road1").left <= -20 && frames.get("road1").right >= 20);
    // Cars follow their physics body's centre, so a car's frame is centred; Car.reset puts it at
    // z = 1, which stands a body 2 high on the ground. Coins are created at z = 0 and stand on it.
    for (int i = 1; i <= 8; i++) {
      Cubef f = frames.get("car_0" + i + "_body");
      // left + right = 0 and behind + front = 0 mean the frame is centred in x and y, and bottom
      // -1 means it reaches 1 below that centre.
      assertEquals(0, f.left + f.right, 1e-4);
      assertEquals(0, f.behind + f.front, 1e-4);
      assertEquals(-1, f.bottom, 1e-4);
    }
    // Coins stand on z = 0, so their frame must start exactly there.
    assertEquals(0, frames.get("coin").bottom, 0);
  }
}
