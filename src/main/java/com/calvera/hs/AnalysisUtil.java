/*
 * Records play start and end events in a local usage table and, after each start, uploads finished
 * sessions in the background. userPlayStart stores a start record, keeps the context in _ctx for
 * the task, then launches SubmitAyalysisTask. userPlayEnd only stores an end record with an
 * optional parameter string. The task pairs each start with the following end and submits the
 * session length.
 */
package com.calvera.hs;

import android.content.Context;
import android.os.AsyncTask;

import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.fenvifen.logger.LoggerFactory;
import com.fenvifen.util.AndroidUtil;
import com.calvera.hs.db.GameBoxDBHelper;
import com.calvera.hs.db.UsageRecord;

import java.util.Calendar;
import java.util.List;

public class AnalysisUtil {
	protected Context _ctx;
	protected static AnalysisUtil INSTANCE;

	protected static synchronized AnalysisUtil getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new AnalysisUtil();
		}
		return INSTANCE;
	}

	protected void userPlayStart(Context ctx) {
		GameBoxDBHelper.init(ctx);
		UsageRecord record = new UsageRecord();
		record.dateTime = System.currentTimeMillis();
		record.recordType = UsageRecord.RECORD_TYPE_START;
		GameBoxDBHelper.addUsageRecord(record);
		// Assigned before the task starts because doInBackground reads _ctx for the package name
		// and device ID.
		this._ctx = ctx;
		new SubmitAyalysisTask().execute();
	}

	protected void userPlayEnd(Context ctx, String paramString) {
		GameBoxDBHelper.init(ctx);
		UsageRecord record = new UsageRecord();
		record.dateTime = System.currentTimeMillis();
		record.recordType = UsageRecord.RECORD_TYPE_END;
		record.paramString = paramString;
		GameBoxDBHelper.addUsageRecord(record);
	}

	protected void userPlayEnd(Context ctx) {
		userPlayEnd(ctx, "");
	}

	protected class SubmitAyalysisTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			LoggerFactory.logger
					.info(AnalysisUtil.class, "POST DELAY THIS ANALYTIC REQUEST");
			// Locking on the class keeps two submit tasks from walking and deleting the same
			// records at once.
			synchronized (AnalysisUtil.class) {
				String packageName = _ctx.getPackageName();
				String imei = AndroidUtil.getAndroidUniqueID(_ctx);
				String gmt = Calendar.getInstance().getTimeZone()
						.getDisplayName();
				GameBoxTransport transport = GameBoxTransport.INSTANCE;

				List<UsageRecord> records = GameBoxDBHelper.getUsageRecords();
				UsageRecord preRecord = null;
				for (UsageRecord recordItem : records) {
					if (recordItem.recordType == UsageRecord.RECORD_TYPE_START) {
						if (preRecord != null) { // user started the app twice,
													// so delete the previous
													// record
							GameBoxDBHelper.deleteByID(preRecord._id);
						}
						preRecord = recordItem;
					} else if (recordItem.recordType == UsageRecord.RECORD_TYPE_END) {
						if (preRecord == null) {
							GameBoxDBHelper.deleteByID(recordItem._id);
						} else {
							long startTime = preRecord.dateTime;
							// dateTime comes from System.currentTimeMillis, so a start at 1000 and
							// an end at 61000 give a duration of 60000 ms.
							long duration = recordItem.dateTime
									- preRecord.dateTime;
							try {
								transport.submitAnalyticRecords(packageName,
										imei, gmt, duration, startTime,
										recordItem.paramString);
								// Both records are deleted only after a successful submit; a
								// failure breaks the loop, so this pair and any later ones stay
								// stored for the next task.
								GameBoxDBHelper.deleteByID(preRecord._id);
								GameBoxDBHelper.deleteByID(recordItem._id);
								preRecord = null;
							} catch (Exception e) {
								e.printStackTrace();
								break;
							}
						}
					}
				}
			}
			return null;
		}
	}
}
