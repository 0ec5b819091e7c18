/*
 * Keeps the app's local SQLite store. It holds lookup tables (cities and areas, makes, models,
 * variants, image tags and colours) that are filled in bulk from server lists, plus one wide
 * evaluation table with one row per lead. The bulk inserts and the table wipes use the static db
 * handle as it was last assigned, so open() must run before them. Most reads and the generic
 * helpers instead fetch a handle from the shared helper on each call, and many close it before
 * returning. Make, model and variant lookups chain through name columns, with optional flag and
 * year-range filters, and spinner lists get a "--Select ...--" placeholder at index 0. The inner
 * helper creates all seven tables and, on a version change, adds evaluation columns that older
 * schemas lack.
 */
package com.tortazo.instabid4w.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.tortazo.instabid4w.pojo.Evaluation;
import com.tortazo.instabid4w.pojo.EvaluationEditImageUtil;
import com.tortazo.instabid4w.pojo.Items;
import com.tortazo.instabid4w.pojo.cities.Cities;
import com.tortazo.instabid4w.pojo.imagetags.ImageTags;
import com.tortazo.instabid4w.pojo.makemodel.Makes;
import com.tortazo.instabid4w.pojo.makemodel.Models;
import com.tortazo.instabid4w.pojo.makemodel.Variants;

import java.util.ArrayList;
import java.util.List;

public class SyncDataBase {
	/**
	 * File name handed to SQLiteOpenHelper, so every instance of this class opens the same
	 * database file.
	 */
	public static final String DATABASE_NAME = "DBFWINSTABID";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already have the
	 * file; fresh installs only get onCreate.
	 */
	public static final int DATABASE_VERSION = 3;

	/**
	 * Names padded with spaces are only spliced into SQL text or used as ContentValues keys, where
	 * whitespace around an identifier is ignored, so " city " and "city" name the same column.
	 * None of the padded constants is passed to getColumnIndex, which compares names exactly.
	 */
	public static final String INSTABID_AREA_TABLE = " instabid_areas ";
	public static final String KEY_CITY_NAME = " city ";
	public static final String KEY_AREA_NAME = " area ";
	/**
	 * Filter column for getCitysNew, which matches it against the caller's string through a bound
	 * argument.
	 */
	public static final String KEY_TOP_CITY = " top ";

	public static final String INSTABID_MAKE_TABLE = " instabid_makes ";
	public static final String KEY_MAKE_NAME = " make_name ";
	public static final String KEY_MAKE_NEW = " make_new ";
	public static final String KEY_MAKE_GF = " make_gf ";
	/**
	 * Popularity flag that getGroupedMakes, getGrouped_Makes_Purchase and the getPMakesForGoffer
	 * family compare against a bound string.
	 */
	public static final String KEY_IS_POPULAR = " is_popular ";

	public static final String INSTABID_MODELS_TABLE = " instabid_models ";
	public static final String KEY_MODELS_NAME = " model_name ";
	public static final String KEY_MODELS_GF = " model_gf ";
	public static final String KEY_MODELS_NEW = " model_new ";

	public static final String INSTABID_VARIANTS_TABLE = " instabid_variants ";
	public static final String KEY_VARIANTS_NAME = " variants_name ";
	public static final String KEY_VARIANTS_GF = " variants_gf ";
	public static final String KEY_VARIANTS_NEW = " variants_new ";
	/**
	 * The year queries treat sy and ey as the inclusive start and end of a variant's year range.
	 * Both columns are declared TEXT, so SQLite compares against them as text. Four-digit years
	 * sort the same way as numbers.
	 */
	public static final String KEY_VARIANTS_SYEAR = " sy ";
	public static final String KEY_VARIANTS_EYEAR = " ey ";
	/**
	 * Holds the numeric code that getFuel turns into a display name ("1" through "4").
	 */
	public static final String KEY_FUEL = " f ";// Fuel Type.
	public static final String KEY_POWER_STEERING = " pw_st ";// Power Steering.

	/**
	 * The colours table and its single column have no padding, unlike the other lookup tables.
	 */
	public static final String INSTABID_COLORS_TABLE = "colorstable";
	public static final String KEY_COLORS_NAME = "colorname";

	public static final String KEY_CT_MAKE = " ct_make ";
	public static final String KEY_CT_MODEL = " ct_model ";
	public static final String KEY_CD_MM = " cd_make_model ";

	public static final String KEY_ACCESSORY_ID = " accessory_id ";
	public static final String KEY_ACCESSORY_NAME = " accessory_name ";
	public static final String KEY_CATEGORY_NAME = " category_name ";

	public static final String KEY_REG_NO = " regno ";
	public static final String KEY_REG_RES = " regres ";
	public static final String KEY_REG_RES_DATE = " regresdate ";

	public static final String KEY_SUB_SOURCE_ID = " sub_source_id ";
	public static final String KEY_SUB_SOURCE_NAME = " sub_source_name ";

	public static final String KEY_SOURCE_NAME = " source_name ";

	public static final String KEY_DEALER_REJECT_REASON_NAME = " dealer_reject_reason_name ";

	public static final String KEY_SELLING_REASON_NAME = " selling_reason_name ";

	/**
	 * One row per lead: the CREATE statement marks the lead id column UNIQUE, so a second insert
	 * for the same lead fails instead of adding a duplicate.
	 */
	public static final String INSTABID_EV_TABLE = " instabid_ev ";
	public static final String KEY_DEALER_ID = "key_dealer_id";
	/**
	 * Unpadded, like every evaluation-table key, because getAllEvaluationData and others pass
	 * these names to getColumnIndex.
	 */
	public static final String KEY_LEAD_ID = "key_lead_id";
	public static final String KEY_LEAD_SD_FLOT = "lead_sd_flot";

	public static final String KEY_LEAD_SD_CITY = "lead_sd_city";
	public static final String KEY_LEAD_SD_LOC = "lead_sd_loc";
	public static final String KEY_LEAD_SD_ACCNTNAME = "lead_sd_accntname";
	public static final String KEY_LEAD_SD_CATG = "lead_sd_catg";
	public static final String KEY_LEAD_SD_SRC = "lead_sd_src";
	public static final String KEY_LEAD_SD_SUBSRC = "lead_sd_subsrc";
	public static final String KEY_LEAD_SD_NAME = "lead_sd_name";
	public static final String KEY_LEAD_SD_MOBNUM = "lead_sd_mobnum";
	public static final String KEY_LEAD_SD_ADDRESS = "lead_sd_address";
	public static final String KEY_LEAD_SD_LANDLINE = "lead_sd_landline";
	public static final String KEY_LEAD_SD_EMAIL = "lead_sd_email";
	public static final String KEY_LEAD_SD_REASON = "lead_sd_reason";
	public static final String KEY_LEAD_SD_REASON_OTHERS = "lead_sd_reason_others";
	public static final String KEY_LEAD_SD_ISPURCHASENEW = "lead_sd_ispurchasenew";

	public static final String KEY_LEAD_SD_TYPE = "lead_sd_type";
	public static final String KEY_LEAD_SD_MAKE = "lead_sd_make";
	public static final String KEY_LEAD_SD_MODEL = "lead_sd_model";
	public static final String KEY_LEAD_SD_VARIANT = "lead_sd_variant";
	public static final String KEY_LEAD_SD_PVTREM = "lead_sd_pvtrem";
	public static final String KEY_LEAD_SD_PUBREM = "lead_sd_pubrem";
	public static final String KEY_LEAD_LS_CLASSFCTN = "lead_ls_classfctn";

	public static final String KEY_LEAD_LS_STATUS = "lead_ls_status";
	public static final String KEY_LEAD_LS_SUBSTATUS = "lead_ls_substatus";
	public static final String KEY_LEAD_LS_REJREASON = "lead_ls_rejreason";
	public static final String KEY_LEAD_LS_STATDATE = "lead_ls_statdate";
	public static final String KEY_LEAD_LS_STATTIME = "lead_ls_stattime";
	public static final String KEY_LEAD_LS_NOTE = "lead_ls_note";
	public static final String KEY_LEAD_LS_EVALUATED = "lead_ls_evaluated";
	public static final String KEY_LEAD_LS_EVALDATE = "lead_ls_evaldate";
	public static final String KEY_LEAD_LS_CUSTEXP = "lead_ls_custexp";
	public static final String KEY_LEAD_LS_EXECQUOTE = "lead_ls_execquote";
	public static final String KEY_LEAD_LS_FINALPRICE = "lead_ls_finalprice";

	public static final String KEY_CAR_SPEC_MAKE = "car_spec_make";
	public static final String KEY_CAR_SPEC_MODEL = "car_spec_model";
	public static final String KEY_CAR_SPEC_VARIANT = "car_spec_variant";
	public static final String KEY_CAR_SPEC_SHAPE = "car_spec_shape";
	public static final String KEY_CAR_SPEC_POWER_STEERING = "car_spec_power_steering";
	public static final String KEY_CAR_SPEC_FUEL = "car_spec_fuel";
	public static final String KEY_CAR_SPEC_FUEL_ENDORSMENT = "car_spec_fuel_endorsment";
	public static final String KEY_CAR_SPEC_MILEAGE = "car_spec_mileage";
	public static final String KEY_CAR_SPEC_MCOLOR = "car_spec_mcolor";
	public static final String KEY_CAR_SPEC_COLOR = "car_spec_color";
	public static final String KEY_CAR_SPEC_MANUF_MONTH = "car_spec_manuf_month";
	public static final String KEY_CAR_SPEC_MANUF_YEAR = "car_spec_manuf_year";
	public static final String KEY_CAR_SPEC_CERT_PROG = "car_spec_cert_prog";
	public static final String KEY_CAR_SPEC_LISTING_PRICE = "car_spec_listing_price";
	public static final String KEY_CAR_SPEC_VEHICLE_STATUS = "car_spec_vehicle_status";

	public static final String KEY_REG_TYPE = "reg_type";
	public static final String KEY_REG_NUM = "reg_num";
	public static final String KEY_REG_INIT_DATE = "reg_init_date";
	public static final String KEY_FITNESS_CRT = "fitness_crt";
	public static final String KEY_FV_DATE = "reg_fv_date";
	public static final String KEY_TV_DATE = "reg_tv_date";
	public static final String KEY_REG_OWNER = "reg_owner";
	public static final String KEY_REG_LAST_DATE = "reg_last_date";
	public static final String KEY_REG_RTO_LOCATION = "reg_rto_location";
	public static final String KEY_REG_OCTROL_PAID = "reg_octrol_paid";
	public static final String KEY_REG_RTO_TAX_DATE = "reg_rto_tax_date";

	public static final String KEY_INS_INFO_TYPE = "ins_info_type";
	public static final String KEY_INS_EXP_DATE = "ins_exp_date";
	public static final String KEY_INS_CLAIM_BONUS_STATUS = "ins_claim_bonus_status";
	public static final String KEY_INS_CLAIM_PERCENTAGE = "ins_claim_percentage";
	public static final String KEY_INS_IDV = "ins_idv";

	public static final String KEY_OTHER_HYPOTHECATION = "other_hypothecation";
	public static final String KEY_OTHER_BANK = "other_bank";
	public static final String KEY_OTHER_LOAN_PAID_OFF = "other_loan_paid_off";
	public static final String KEY_OTHER_VALID_FORM_AVILABLE = "other_valid_form_avilable";
	public static final String KEY_OTHER_ENGINE_NO = "other_engine_no";
	public static final String KEY_OTHER_CLASIC_NO = "other_clasic_no";
	public static final String KEY_OTHER_ACT_DELIVERY_DATE = "other_act_delivery_date";
	public static final String KEY_OTHER_PAYMENT_TERMS = "other_payment_terms";

	public static final String KEY_LEAD_TYRESPEC = "lead_tyrespec";

	public static final String KEY_LEAD_DAMGCAR_IMGPATH = "lead_damgcar_imgpath";
	public static final String KEY_LEAD_DAMGCAR_XCOORD = "lead_damgcar_xcoord";
	public static final String KEY_LEAD_DAMGCAR_YCOORD = "lead_damgcar_ycoord";
	public static final String KEY_LEAD_DAMGCAR_REMARKS = "lead_damgcar_remarks";
	public static final String KEY_LEAD_DAMGCAR_SPNTXT = "lead_damgcar_spntxt";

	public static final String KEY_PRICING_MBI_CARTRADE = "pricing_mbi_cartrade";
	public static final String KEY_PRICING_MBI_DEALE = "pricing_mbi_deale";
	public static final String KEY_PRICING_MBI_DMS = "pricing_mbi_dms";
	public static final String KEY_PRICING_EXC_QUOTE = "pricing_exc_quote";
	public static final String KEY_PRICING_CUST_EXPECT = "pricing_cust_expect";

	/**
	 * Stored as a single TEXT column and handed as it is to Evaluation.setDamage_parameters when
	 * read back.
	 */
	public static final String KEY_DAMAGE_VALUE = "damage_value"; // Damage Parameter
																	// from evaluation.
	public static final String KEY_IMAGE_DATA = "image_data";

	public static final String KEY_REFURB_DATA = "refurb_data";
	public static final String KEY_REFURB_COST = "refurb_cost";

	public static final String KEY_REFURBCHECKED_DATA = "refurbchecked_data";
	public static final String KEY_INV_PRICING_FROM = "inv_pricing_from";
	public static final String KEY_INV_PRICING_PHONE = "inv_pricing_phone";
	public static final String KEY_INV_PRICING_EMAIL = "inv_pricing_email";
	public static final String KEY_INV_PRICING_ADDRESS = "inv_pricing_address";
	public static final String KEY_INV_PRICING_DATE = "inv_pricing_date";
	public static final String KEY_INV_PRICING_PRICE = "inv_pricing_price";
	public static final String KEY_INV_PRICING_FINANCE = "inv_pricing_finance";
	public static final String KEY_INV_PRICING_PURCAT = "inv_pricing_purcat";
	public static final String KEY_INV_PRICING_PURSRC = "inv_pricing_pursrc";
	public static final String KEY_INV_PRICING_PURSUBSRC = "inv_pricing_pursubsrc";
	public static final String KEY_INV_PRICING_EXPREP = "inv_pricing_exprep";
	public static final String KEY_INV_PRICING_MISCHEXP = "inv_pricing_mischexp";
	public static final String KEY_INV_PRICING_PURNOTES = "inv_pricing_purnotes";

	public static final String KEY_ACCIDENTAL_REMARKS = "key_accidental_remarks";

	public static final String KEY_VEHICLE_REMARKS = "key_vehicle_remarks";

	public static final String KEY_LISTING_STATUS = "listingstatus";
	public static final String KEY_LISTING_URL = "listingurl";

	/**
	 * Read back by getImageFlagEvaluation for one dealer and lead pair.
	 */
	public static final String CHECKONLINEOFFLINE = "checkonlineoffline";
	public static final String KEY_CHECKMODULE = "checkmodule";

	public static final String KEY_PAGE_NO = "page_no";
	public static final String KEY_SID = "sid";
	public static final String KEY_SNO = "sno";
	public static final String KEY_SSID = "ssid";
	public static final String KEY_SORT_POS = "sortpos";
	public static final String KEY_EDIT_POS = "editpos";
	public static final String KEY_CALLS = "calls";
	public static final String KEY_HOT_LEADS = "hotleads";
	public static final String KEY_FILTERS = "filters";

	public static final String KEY_ACCIDENT_CAR = "accident_car";
	public static final String KEY_APRON_DAMAGE = "apron_damage";
	public static final String KEY_PILLAR_DAMAGE = "pillar_damage";
	public static final String KEY_CAR_REPAINTED = "car_repainted";
	public static final String KEY_DOOR = "door";
	public static final String KEY_BONNET = "bonnet";
	public static final String KEY_DICKY = "dicky";

	public static final String KEY_LEAD_DOC_CHECK = "lead_doc_check";

	public static final String KEY_EDIT_FLAG = "editflag";

	public static final String KEY_STICKER_YES = "sticker_yes";
	public static final String KEY_STICKER_NO = "sticker_no";
	public static final String KEY_STICKER_SERIAL_NUMBER = "sticker_serial_num";
	public static final String KEY_STICKER_REGISTRATION_NUMBER = "sticker_reg_num";
	public static final String KEY_STICKER_REASON = "sticker_reason";
	public static final String KEY_STICKER = "sticker";

	public static final String KEY_BOOSTED = "boosted";

	public static final String KEY_EVALUATION_DONE = "evdone";

	public static final String KEY_BUY_LEAD_STATUS_NAME = " buylead_status_name ";
	public static final String KEY_BUY_LEAD_SUB_STATUS_NAME = " buylead_sub_status_name ";

	public static final String KEY_REFUB_CATEGORY_ID = " refub_category_id ";
	public static final String KEY_REFUB_CATEGORY_NAME = " refub_category_name ";
	public static final String KEY_REFUB_SUB_CATEGORY_ID = " subcategory_id ";

	public static final String KEY_REFUB_SUB_CATEGORY_NAME = " subcategory_name ";
	public static final String KEY_REFUB_SUBVALUE_DESCRIPTION_ID = " subcategory_value_description_id ";
	public static final String KEY_REFUB_SUBVALUE_DESCRIPTION_NAME = " subcategory_value_description_name ";

	public static final String KEY_REFUB_SUB_CATEGORY_SUBVALUE_ID = " subcategory_value_id ";

	public static final String KEY_REFUB_SUB_CATEGORY_SUBVALUE_NAME = " subcategory_value_name ";

	public static final String INSTABID_IMAGE_TAGS_TABLE = " instabid_images ";
	public static final String KEY_IMAGE_SNO = " image_sno ";
	public static final String KEY_IMAGE_NAME = " image_name ";
	public static final String KEY_IMAGE_ORIENTATION = " image_orientation ";

	public static final String KEY_SELL_LEAD_STATUS_NAME = " sell_lead_status_name ";
	public static final String KEY_SELL_LEAD_SUB_STATUS_NAME = " sell_lead_sub_status_name ";

	/**
	 * These three fields are static and therefore shared by every SyncDataBase instance.
	 * Constructing any new instance replaces DBHelper, and any method that calls
	 * getReadableDatabase reassigns db for all instances.
	 */
	private static SQLiteDatabase db;
	private static Context context;
	private static DatabaseHelper DBHelper;

	/**
	 * Per-instance flag. It only records whether open() or close() ran last on this object, while
	 * the connection it describes is shared.
	 */
	private boolean isDBOpenf = false;

	/**
	 * Stores the context and builds a new helper. No database is opened until open() or a method
	 * that calls getReadableDatabase runs.
	 */
	public SyncDataBase(Context context) {
		isDBOpenf = false;
		SyncDataBase.context = context;
		DBHelper = new DatabaseHelper(SyncDataBase.context);
	}

	/**
	 * Wipes all seven tables, including the evaluation rows. It uses the static db directly, so
	 * open() must have set it to an open handle first. Each DELETE runs on its own, with no
	 * surrounding transaction.
	 */
	public void deleteDataFromTables() {
		db.execSQL("delete from " + INSTABID_AREA_TABLE);
		db.execSQL("delete from " + INSTABID_MAKE_TABLE);
		db.execSQL("delete from " + INSTABID_MODELS_TABLE);
		db.execSQL("delete from " + INSTABID_VARIANTS_TABLE);
		db.execSQL("delete from " + INSTABID_IMAGE_TAGS_TABLE);
		db.execSQL("delete from " + INSTABID_COLORS_TABLE);
		db.execSQL("delete from " + INSTABID_EV_TABLE);

	}

	/**
	 * This empties the same lookup tables as deleteDataFromTables but keeps the evaluation table,
	 * so saved evaluations stay for editing.
	 */
	public void deleteDataFromTables_AllowEdit() {

		db.execSQL("delete from " + INSTABID_AREA_TABLE);
		db.execSQL("delete from " + INSTABID_MAKE_TABLE);
		db.execSQL("delete from " + INSTABID_MODELS_TABLE);
		db.execSQL("delete from " + INSTABID_VARIANTS_TABLE);
		db.execSQL("delete from " + INSTABID_IMAGE_TAGS_TABLE);
		db.execSQL("delete from " + INSTABID_COLORS_TABLE);

	}

	/**
	 * Sets the shared db to the helper's writable database, creating or upgrading the file on
	 * first use, and returns this so calls can be chained as new SyncDataBase(ctx).open().
	 */
	public SyncDataBase open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		isDBOpenf = true;
		return this;
	}

	/**
	 * Closing the helper closes the database it opened, so the shared db reference is no longer
	 * usable until open() or a getReadableDatabase call runs again.
	 */
	public void close() {
		DBHelper.close();
		isDBOpenf = false;
	}

	/**
	 * Reports only this instance's flag, not whether the shared connection is still open.
	 */
	public boolean isDBOpen() {
		return (isDBOpenf);
	}

	/**
	 * rawQuery compiles the statement, and compilation fails when the column or table is unknown.
	 * The caught exception is therefore the "missing" answer, and no rows are read. The cursor
	 * that is returned is closed at once.
	 */
	public boolean isColumnExisting(String columnName, String tableName, SQLiteDatabase db) {
		try {
			db.rawQuery("SELECT " + columnName + " from " + tableName, null).close();

			System.out.println("In Try Block");
			System.out.println("SELECT " + columnName + " from " + tableName);
			return true;
		} catch (Exception e) {

			System.out.println("In Catch Block");
			return false;
		}
	}

	/**
	 * Catching android.database.SQLException also covers SQLiteException, its subclass, which
	 * rawQuery throws for an unknown table. Any other exception type propagates to the caller.
	 */
	public boolean isTableexists(String tableName, SQLiteDatabase db) {
		try {
			String selectString;

			selectString = "SELECT * FROM " + tableName;
			db.rawQuery(selectString, null).close();
			System.out.println("SELECT * FROM " + tableName);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * Reuses one ContentValues for every row. Each put overwrites the same three keys, so every
	 * insert carries only the current city's values. Any exception aborts the loop before
	 * setTransactionSuccessful, so endTransaction rolls the whole batch back.
	 */
	public void insertAreas(ArrayList<Cities> list1) {
		try {

			ContentValues initialValues = new ContentValues();
			// Wrapping the loop in one transaction makes the batch commit as a unit, instead of
			// committing once per insert.
			db.beginTransaction();
			for (int k = 0; k < list1.size(); k++) {
				initialValues.put(KEY_CITY_NAME, list1.get(k).getCity());
				initialValues.put(KEY_AREA_NAME, list1.get(k).getLocation());
				initialValues.put(KEY_TOP_CITY, list1.get(k).getTopcity());

				// SQLiteDatabase.insert catches its own SQLException and returns -1, so one row
				// that fails to insert is skipped while the rest of the batch still commits.
				db.insert(INSTABID_AREA_TABLE, null, initialValues);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path. It commits only if setTransactionSuccessful was reached;
			// otherwise it rolls back.
			db.endTransaction();

		}
	}

	/**
	 * Fills only the name and popularity columns, leaving make_new and make_gf null for these
	 * rows. An empty list commits an empty transaction. Only SQLiteException is caught here; any
	 * other exception still ends the transaction uncommitted and then propagates.
	 */
	public void insertMakes(ArrayList<Makes> list2) {
		try {

			ContentValues initialValues = new ContentValues();
			db.beginTransaction();
			for (int k = 0; k < list2.size(); k++) {
				initialValues.put(KEY_MAKE_NAME, list2.get(k).getName());
				initialValues.put(KEY_IS_POPULAR, list2.get(k).getPop());
				db.insert(INSTABID_MAKE_TABLE, null, initialValues);
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {

		} finally {
			db.endTransaction();

		}

	}

	/**
	 * Stores make and model name pairs; the gf and new flag columns stay null. The same
	 * single-transaction pattern as insertMakes applies.
	 */
	public void insertModels(ArrayList<Models> list3) {
		try {
			ContentValues initialValues = new ContentValues();
			db.beginTransaction();
			for (int i = 0; i < list3.size(); i++) {
				initialValues.put(KEY_MAKE_NAME, list3.get(i).getMakename());
				initialValues.put(KEY_MODELS_NAME, list3.get(i).getModelname());
				db.insert(INSTABID_MODELS_TABLE, null, initialValues);
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {

		} finally {
			db.endTransaction();

		}

	}

	/**
	 * Stores only model and variant names. The year range, gf, new, fuel and power-steering
	 * columns of these rows stay null, so the year-filtered and flag-filtered variant queries will
	 * not match them.
	 */
	public void insertVariants(ArrayList<Variants> list5) {

		try {
			ContentValues initialValues = new ContentValues();
			db.beginTransaction();
			for (int i = 0; i < list5.size(); i++) {
				initialValues.put(KEY_MODELS_NAME, list5.get(i).getModelname());
				initialValues.put(KEY_VARIANTS_NAME, list5.get(i).getVariantname());

				db.insert(INSTABID_VARIANTS_TABLE, null, initialValues);
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {

		} finally {
			db.endTransaction();

		}

	}

	/**
	 * Stores serial number, name and orientation for each tag in one transaction. getImageTags
	 * later reads them back by column position in this same order.
	 */
	public void insertImageTags(ArrayList<ImageTags> list6) {

		try {
			ContentValues initialValues = new ContentValues();
			db.beginTransaction();
			for (int i = 0; i < list6.size(); i++) {
				initialValues.put(KEY_IMAGE_SNO, list6.get(i).getSno());
				initialValues.put(KEY_IMAGE_NAME, list6.get(i).getName());
				initialValues.put(KEY_IMAGE_ORIENTATION, list6.get(i).getOrientation());
				db.insert(INSTABID_IMAGE_TAGS_TABLE, null, initialValues);
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {

		} finally {
			db.endTransaction();

		}
	}

	/**
	 * GROUP BY collapses repeated city names, so each city appears once, in SQLite's grouping
	 * order. An empty table gives an empty list, with no placeholder entry.
	 */
	public ArrayList<String> getCitys() {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;

		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT " + KEY_CITY_NAME + " FROM " + INSTABID_AREA_TABLE + " GROUP BY " + KEY_CITY_NAME;
		cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns each distinct city whose top flag equals s_top, wrapped in Items objects with only
	 * the name set. With no match the list is empty.
	 */
	public ArrayList<Items> getCitysNew(String s_top) {
		ArrayList<Items> list = new ArrayList<Items>();
		Cursor cursor = null;

		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT DISTINCT " + KEY_CITY_NAME + " FROM " + INSTABID_AREA_TABLE + " WHERE " + KEY_TOP_CITY + " =?";
		cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(s_top) });

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			Items item = new Items();
			item.setName(cursor.getString(0));
			list.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Index 0 is always the "--Select Location--" placeholder, followed by every area stored for
	 * that city. For example, a city with two areas gives a list of size 3, and an unknown city
	 * gives a list of size 1.
	 */
	public ArrayList<String> getAreas(String idCity) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;

		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT " + KEY_AREA_NAME + " FROM " + INSTABID_AREA_TABLE + " where " + KEY_CITY_NAME + " =?";

		cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idCity) });
		cursor.moveToFirst();
		list.add("--Select Location--");
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * SELECT * returns make_name first because it is the first column in CREATE_MAKE_TABLE, so
	 * getString(0) reads the name. Index 0 of the list is the placeholder.
	 */
	public ArrayList<String> getMakes() {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;

		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT  * FROM " + INSTABID_MAKE_TABLE + " ";

		cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		list.add("--Select Make--");
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns every make whose popularity flag equals the argument, with no placeholder. Column 0
	 * is the make name.
	 */
	public ArrayList<Items> getGroupedMakes(String ispopular) {
		ArrayList<Items> list = new ArrayList<Items>();
		Cursor cursor = null;

		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT  * FROM " + INSTABID_MAKE_TABLE + " where " + KEY_IS_POPULAR + " = ?";
		cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(ispopular) });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Items item = new Items();
			item.setName(cursor.getString(0));
			list.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Both flags must match: make_new equals MakeNew and is_popular equals ispopular.
	 */
	public ArrayList<Items> getGrouped_Makes_Purchase(String MakeNew, String ispopular) {
		ArrayList<Items> list = new ArrayList<Items>();
		Cursor cursor = null;

		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT  * FROM " + INSTABID_MAKE_TABLE + " where " + KEY_MAKE_NEW + " =? and " + KEY_IS_POPULAR + " = ?" + ";";
		cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(MakeNew), String.valueOf(ispopular) });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Items item = new Items();
			item.setName(cursor.getString(0));
			list.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns the placeholder followed by each stored colour, in table order.
	 */
	public ArrayList<String> getCarColors() {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;

		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT " + KEY_COLORS_NAME + " FROM " + INSTABID_COLORS_TABLE;

		cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		list.add("--Select Colour Family--");
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Reads from the inside out. Variants flagged gf 'y' give model names; those models that are
	 * themselves flagged 'y' give make names; the makes with those names are returned. A make
	 * therefore appears only if at least one of its flagged models has at least one flagged
	 * variant.
	 */
	public ArrayList<String> getMakesForGoffer() {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;

		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT  " + KEY_MAKE_NAME + "  FROM " + INSTABID_MAKE_TABLE + "  where  make_name IN ( SELECT " + KEY_MAKE_NAME + "  FROM " + INSTABID_MODELS_TABLE + " where " + KEY_MODELS_NAME
				+ " IN ( SELECT " + KEY_MODELS_NAME + "  FROM " + INSTABID_VARIANTS_TABLE + " where " + KEY_VARIANTS_GF + "  = 'y') and " + KEY_MODELS_GF + "  = 'y' )";

		cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		list.add("--Select Make--");
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * is_popular is not a column of the models table, so SQLite resolves it against the outer
	 * makes row. That makes the middle subquery correlated, and it filters makes by popularity.
	 */
	public ArrayList<Items> getPMakesForGoffer(String ispopular) {
		ArrayList<Items> list = new ArrayList<Items>();
		Cursor cursor = null;

		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT  " + KEY_MAKE_NAME + "  FROM " + INSTABID_MAKE_TABLE + "  where  make_name IN ( SELECT " + KEY_MAKE_NAME + "  FROM " + INSTABID_MODELS_TABLE + " where " + KEY_MODELS_NAME
				+ " IN ( SELECT " + KEY_MODELS_NAME + "  FROM " + INSTABID_VARIANTS_TABLE + " where " + KEY_VARIANTS_GF + "  = 'y') and " + KEY_MODELS_GF + "  = 'y' and " + KEY_IS_POPULAR + "  = ?"
				+ " )";
		cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(ispopular) });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Items item = new Items();
			item.setName(cursor.getString(0));
			list.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns all models of the given make, after the placeholder, with no flag or year filter.
	 */
	public ArrayList<String> getModels(String idMake) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;

		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT " + KEY_MODELS_NAME + " FROM " + INSTABID_MODELS_TABLE + " where " + KEY_MAKE_NAME + " =?";

		cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idMake) });
		cursor.moveToFirst();
		list.add("--Select Model--");
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Works like the one-argument overload but also requires a variant whose sy..ey range contains
	 * the year. For example, with year "2015", a variant with sy 2012 and ey 2018 qualifies, while
	 * one ending in 2014 does not.
	 */
	public ArrayList<Items> getPMakesForGoffer(String ispopular, String year) {
		ArrayList<Items> list = new ArrayList<Items>();
		Cursor cursor = null;

		// Parsing first means a non-numeric year throws NumberFormatException before any query
		// runs. The parsed int is then written into the SQL text as a literal.
		int s_year = Integer.parseInt(year);
		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT  " + KEY_MAKE_NAME + "  FROM " + INSTABID_MAKE_TABLE + "  where  make_name IN ( SELECT " + KEY_MAKE_NAME + "  FROM " + INSTABID_MODELS_TABLE + " where " + KEY_MODELS_NAME
				+ " IN ( SELECT " + KEY_MODELS_NAME + "  FROM " + INSTABID_VARIANTS_TABLE + " where " + KEY_VARIANTS_GF + "  = 'y' " + " and " + s_year + ">=" + KEY_VARIANTS_SYEAR + " " + " and " + s_year
				+ " <=" + KEY_VARIANTS_EYEAR + " " + ") and " + KEY_MODELS_GF + "  = 'y' and " + KEY_IS_POPULAR + "  = ?" + " )";
		cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(ispopular) });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Items item = new Items();
			item.setName(cursor.getString(0));
			list.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Counts model and variant join rows that match all four arguments, with the year tested by
	 * BETWEEN sy AND ey as a bound string. Zero means that combination is not in the lookup
	 * tables. The shared db is closed before returning.
	 */
	public int getRow(String make, String model, String variants, String year) {
		int i = 0;
		db = DBHelper.getReadableDatabase();
		String getRow = "SELECT COUNT(*) from " + INSTABID_MODELS_TABLE + "  as a join  " + INSTABID_VARIANTS_TABLE
				+ "  as b on ( a.  model_name = b. model_name and a. make_name =? and b. model_name =? and b. variants_name =? and ? between sy and ey)";
		Cursor cursor = db.rawQuery(getRow,
				new String[] { String.valueOf(make), String.valueOf(model), String.valueOf(variants), String.valueOf(year) });
		cursor.moveToFirst();
		// COUNT(*) always yields exactly one row, so moveToFirst succeeds even when nothing
		// matches, and the string "0" parses to 0.
		String sI = cursor.getString(0);
		i = Integer.parseInt(sI);
		cursor.close();
		db.close();
		return i;
	}

	/**
	 * Returns models of the make that have a gf-flagged variant covering the year and that are
	 * themselves gf-flagged, after the placeholder.
	 */
	public ArrayList<String> getModelsForGoffer(String idMake, String year) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;
		int s_year = Integer.parseInt(year);
		db = DBHelper.getReadableDatabase();

		String selectQuery = " SELECT " + KEY_MODELS_NAME + "  FROM " + INSTABID_MODELS_TABLE + " where " + KEY_MODELS_NAME + " IN " + " ( SELECT " + KEY_MODELS_NAME + "  FROM " + INSTABID_VARIANTS_TABLE
				+ " where " + KEY_VARIANTS_GF + "  = 'y' " + " and " + s_year + ">=" + KEY_VARIANTS_SYEAR + " " + " and " + s_year + " <=" + KEY_VARIANTS_EYEAR + " " + ") and " + KEY_MODELS_GF + "  = 'y' and "
				+ KEY_MAKE_NAME + " =?";

		cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idMake) });
		cursor.moveToFirst();
		list.add("--Select Model--");
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns gf-flagged variants of the model whose year range contains the year, after the
	 * placeholder.
	 */
	public ArrayList<String> getVariantsForGoffer(String idModel, String year) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;
		int s_year = Integer.parseInt(year);
		db = DBHelper.getReadableDatabase();

		String selectQuery = "  SELECT " + KEY_VARIANTS_NAME + "  FROM " + INSTABID_VARIANTS_TABLE + " where " + KEY_VARIANTS_GF + "  = 'y' " + " and " + s_year + ">=" + KEY_VARIANTS_SYEAR + " " + " and "
				+ s_year + " <=" + KEY_VARIANTS_EYEAR + " " + " " + " and " + KEY_MODELS_NAME + " =?";

		cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idModel) });
		cursor.moveToFirst();
		list.add("--Select Variant--");
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Same chain as getPMakesForGoffer(ispopular, year) but with no gf flags: any variant covering
	 * the year counts. is_popular again resolves to the outer makes row.
	 */
	public ArrayList<Items> getPMakesForGoffer_quickprice(String ispopular, String year) {
		ArrayList<Items> list = new ArrayList<Items>();
		Cursor cursor = null;

		int s_year = Integer.parseInt(year);
		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT  " + KEY_MAKE_NAME + "  FROM " + INSTABID_MAKE_TABLE + "  where  make_name IN ( SELECT " + KEY_MAKE_NAME + "  FROM " + INSTABID_MODELS_TABLE + " where " + KEY_MODELS_NAME
				+ " IN ( SELECT " + KEY_MODELS_NAME + "  FROM " + INSTABID_VARIANTS_TABLE + " where " + " " + s_year + ">=" + KEY_VARIANTS_SYEAR + " " + " and " + s_year + " <=" + KEY_VARIANTS_EYEAR + " "
				+ ")and is_popular" + "  = ?" + " )";
		cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(ispopular) });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Items item = new Items();
			item.setName(cursor.getString(0));
			list.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Like getModelsForGoffer(idMake, year) without the gf filters on variants or models.
	 */
	public ArrayList<String> getModelsForGoffer_quickprice(String idMake, String year) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;
		int s_year = Integer.parseInt(year);
		db = DBHelper.getReadableDatabase();

		String selectQuery = " SELECT " + KEY_MODELS_NAME + "  FROM " + INSTABID_MODELS_TABLE + " where " + KEY_MODELS_NAME + " IN " + " ( SELECT " + KEY_MODELS_NAME + "  FROM " + INSTABID_VARIANTS_TABLE
				+ " where " + " " + s_year + ">=" + KEY_VARIANTS_SYEAR + " " + " and " + s_year + " <=" + KEY_VARIANTS_EYEAR + " " + ") and " + KEY_MAKE_NAME + " =?";

		cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idMake) });
		cursor.moveToFirst();
		list.add("--Select Model--");
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Like getVariantsForGoffer(idModel, year) without the gf filter, so every variant of the
	 * model whose range covers the year is listed.
	 */
	public ArrayList<String> getVariantsForGoffer_quickprice(String idModel, String year) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;

		int s_year = Integer.parseInt(year);
		db = DBHelper.getReadableDatabase();

		String selectQuery = "  SELECT " + KEY_VARIANTS_NAME + "  FROM " + INSTABID_VARIANTS_TABLE + " where " + " " + s_year + ">=" + KEY_VARIANTS_SYEAR + " " + " and " + s_year + " <=" + KEY_VARIANTS_EYEAR
				+ " " + " and " + KEY_MODELS_NAME + " =?";

		cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idModel) });
		cursor.moveToFirst();
		list.add("--Select Variant--");
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Year-free version: the model only needs its own gf flag set to 'y'; its variants are not
	 * checked.
	 */
	public ArrayList<String> getModelsForGoffer(String idMake) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;

		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT " + KEY_MODELS_NAME + " FROM " + INSTABID_MODELS_TABLE + " where " + KEY_MAKE_NAME + " =? AND " + KEY_MODELS_GF + " ='y';";

		cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idMake) });
		cursor.moveToFirst();
		list.add("--Select Model--");
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	// maps the stored fuel code to its display name
	public String getFuel(String idModel, String idVariant) {
		db = DBHelper.getReadableDatabase();
		String fuel = "";
		String selectQuery = "SELECT " + KEY_FUEL + " FROM " + INSTABID_VARIANTS_TABLE + " where " + KEY_MODELS_NAME + " =? AND " + KEY_VARIANTS_NAME + " =?;";
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idModel), String.valueOf(idVariant) });
		cursor.moveToFirst();
		// Every matching row is examined and the last one with a known code decides the result. A
		// row with an unknown or null code leaves the previous value, and no match at all returns
		// "". For example, a single row with code "2" returns "Petrol".
		while (!cursor.isAfterLast()) {
			if ("1".equalsIgnoreCase(cursor.getString(0))) {
				fuel = "Diesel";
			} else if ("2".equalsIgnoreCase(cursor.getString(0))) {
				fuel = "Petrol";
			} else if ("3".equalsIgnoreCase(cursor.getString(0))) {
				fuel = "Petrol+Cng";
			} else if ("4".equalsIgnoreCase(cursor.getString(0))) {
				fuel = "Petrol+Lpg";
			}
			cursor.moveToNext();
		}
		cursor.close();
		return fuel;
	}

	/**
	 * Maps "y" to "Yes" and "n" to "No", ignoring case. The last matching row wins, and any other
	 * value or no row gives "".
	 */
	public String getPowerSteering(String idModel, String idVariant) {
		db = DBHelper.getReadableDatabase();
		String pwst = "";
		String selectQuery = "SELECT " + KEY_POWER_STEERING + " FROM " + INSTABID_VARIANTS_TABLE + " where " + KEY_MODELS_NAME + " =? AND " + KEY_VARIANTS_NAME + " =?;";
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idModel), String.valueOf(idVariant) });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			if ("y".equalsIgnoreCase(cursor.getString(0))) {
				pwst = "Yes";
			} else if ("n".equalsIgnoreCase(cursor.getString(0))) {
				pwst = "No";
			}
			cursor.moveToNext();
		}
		cursor.close();
		return pwst;
	}

	/**
	 * Year-free version: lists the model's variants whose gf flag is 'y', after the placeholder.
	 */
	public ArrayList<String> getVariantsForGoffer(String idModel) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;

		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT " + KEY_VARIANTS_NAME + " FROM " + INSTABID_VARIANTS_TABLE + " where " + KEY_MODELS_NAME + " =? AND " + KEY_VARIANTS_GF + " ='y';";

		cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idModel) });
		cursor.moveToFirst();
		list.add("--Select Variant--");
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Lists every variant of the model, after the placeholder, with no flag or year filter.
	 */
	public ArrayList<String> getVariants(String idModel) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;

		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT " + KEY_VARIANTS_NAME + " FROM " + INSTABID_VARIANTS_TABLE + " where " + KEY_MODELS_NAME + " =?";

		cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idModel) });
		cursor.moveToFirst();
		list.add("--Select Variant--");
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Filters makes on make_new, the flag column that insertMakes does not fill. Column 0 of
	 * SELECT * is the make name.
	 */
	public ArrayList<String> getMakes_Purchase(String s_makenew) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;

		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT  * FROM " + INSTABID_MAKE_TABLE + " where " + KEY_MAKE_NEW + " =?" + ";";

		cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(s_makenew) });
		cursor.moveToFirst();
		list.add("--Select Make--");
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Requires both the make name and the model_new flag to match the arguments.
	 */
	public ArrayList<String> getModels_Purchase(String idMake, String s_modelnew) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;

		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT " + KEY_MODELS_NAME + " FROM " + INSTABID_MODELS_TABLE + " where " + KEY_MAKE_NAME + " =? AND " + KEY_MODELS_NEW + " =?;";

		cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idMake), String.valueOf(s_modelnew) });
		cursor.moveToFirst();
		list.add("--Select Model--");
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Requires both the model name and the variants_new flag to match the arguments.
	 */
	public ArrayList<String> getVariants_Purchase(String idModel, String s_variantnew) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;

		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT " + KEY_VARIANTS_NAME + " FROM " + INSTABID_VARIANTS_TABLE + " where " + KEY_MODELS_NAME + " =? AND " + KEY_VARIANTS_NEW + " =?;";

		cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idModel), String.valueOf(s_variantnew) });
		cursor.moveToFirst();
		list.add("--Select Variant--");
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Reads each tag by column position (sno, name, orientation, as in CREATE_IMAGE_TAGS_TABLE)
	 * and trims the surrounding whitespace of each value before building the helper object.
	 */
	public ArrayList<EvaluationEditImageUtil> getImageTags() {
		ArrayList<EvaluationEditImageUtil> list = new ArrayList<EvaluationEditImageUtil>();
		Cursor cursor = null;

		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT  * FROM " + INSTABID_IMAGE_TAGS_TABLE + " ";

		cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			list.add(new EvaluationEditImageUtil(cursor.getString(0).trim(), cursor.getString(1).trim(), cursor.getString(2).trim()));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	// returns the first column of every row of the given query
	public ArrayList<String> getDataFromDB(String selectQuery) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;
		db = DBHelper.getReadableDatabase();
		// The caller's SQL runs as it is, with no bound arguments, and only the first column of
		// each row is kept.
		cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	// get Count of table
	public int getCount(Context context, String table) {
		int count = 0;
		db = DBHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
		cursor.moveToFirst();
		String sI = cursor.getString(0);
		count = Integer.parseInt(sI);
		cursor.close();
		db.close();
		return count;
	}

	// get Count of table where col=val
	public int getCountByValues(Context context, String table, String col, String val) {
		int count = 0;
		db = DBHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table + " WHERE " + col + "=?", new String[] { String.valueOf(val) });
		cursor.moveToFirst();
		String sI = cursor.getString(0);
		count = Integer.parseInt(sI);
		cursor.close();
		db.close();
		return count;
	}

	// get Count of table where multiple values are present
	public int getCountByMoreValues(Context context, String table, String[] col, String[] val) {
		int count = 0;
		String where = "";
		String where_condition = "";
		String[] args = new String[col.length];
		db = DBHelper.getReadableDatabase();
		where = "SELECT COUNT(*) FROM " + table + " WHERE ";
		for (int i = 0; i < col.length; i++) {
			where_condition = where + "" + col[i] + "=? AND ";
			args[i] = String.valueOf(val[i]);
			where = where_condition;
		}
		// Cuts the five characters " AND " left after the last condition.
		where_condition = where.substring(0, where.length() - 5);
		System.out.println("Query:" + where_condition);
		Cursor cursor = db.rawQuery(where_condition, args);
		cursor.moveToFirst();
		String sI = cursor.getString(0);
		count = Integer.parseInt(sI);
		cursor.close();
		db.close();
		return count;
	}

	// insert into column table
	public long insertintoTable(Context context, String table, String[] col, String val[]) {
		long flag = 0;
		db = DBHelper.getReadableDatabase();
		ContentValues initialValues = new ContentValues();
		for (int i = 0; i < col.length; i++) {
			initialValues.put(col[i], val[i].trim());
		}
		flag = db.insert(table, null, initialValues);
		db.close();

		return flag;
	}

	/**
	 * Inserts each colour string as one row inside a single transaction, reusing one
	 * ContentValues. With an empty list, nothing is inserted and an empty transaction commits.
	 */
	public void insertintoTableColors(ArrayList<String> list6) {

		try {
			db.beginTransaction();
			ContentValues initialValues = new ContentValues();

			for (int i = 0; i < list6.size(); i++) {

				initialValues.put(KEY_COLORS_NAME, list6.get(i));
				db.insert(INSTABID_COLORS_TABLE, null, initialValues);
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {

		} finally {
			db.endTransaction();
		}
	}

	// get complete table data.
	public List<String[]> getTableData(Context context, String table) {
		SyncDataBase syncDb = new SyncDataBase(context);
		db = DBHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
		List<String[]> arr = null;
		if (cursor.getCount() > 0)
			arr = cursortoListArr(cursor);
		cursor.close();
		db.close();
		syncDb.close();
		return arr;
	}

	// will get all column's data
	public List<String[]> getQueryData(Context context, String selectQuery) {
		SyncDataBase syncDb = new SyncDataBase(context);
		db = DBHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		List<String[]> arr = null;
		if (cursor.getCount() > 0)
			arr = cursortoListArr(cursor);
		cursor.close();
		db.close();
		syncDb.close();
		return arr;
	}

	// converts cursor to List array
	private List<String[]> cursortoListArr(Cursor cursor) {
		List<String[]> arr = new ArrayList<String[]>();
		while (cursor.moveToNext()) {
			String[] arr1 = new String[cursor.getColumnCount()];
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				arr1[i] = cursor.getString(i);
			}
			arr.add(arr1);
		}
		cursor.close();
		return arr;
	}

	// column and value delete where col=val
	public boolean deleteRows(Context context, String table, String col, String val) {
		db = DBHelper.getReadableDatabase();
		boolean flag = false;
		flag = db.delete(table, col + "=?", new String[] { String.valueOf(val) }) > 0;
		db.close();
		return flag;
	}

	// column and value delete where multiple values are involved
	public boolean deleteRowsByValues(Context context, String table, String[] col, String[] val) {
		db = DBHelper.getReadableDatabase();
		boolean flag = false;
		String select_query = "";
		String where = "";
		String[] args = new String[col.length];
		for (int i = 0; i < col.length; i++) {
			select_query = where + "" + col[i] + "=? AND ";
			args[i] = String.valueOf(val[i]);
			where = select_query;
		}

		where = select_query.substring(0, select_query.length() - 5);
		flag = db.delete(table, where, args) > 0;

		db.close();
		return flag;
	}

	// delete all records from table
	public boolean deleteAllRows(Context context, String table) {
		db = DBHelper.getReadableDatabase();
		boolean flag = false;
		flag = db.delete(table, null, null) > 0;
		db.close();
		return flag;
	}

	// update row by col=val
	public boolean updateROW(Context context, String table, String[] col, String val[], String wCol, String wVal) {
		db = DBHelper.getReadableDatabase();
		ContentValues updateValues = new ContentValues();
		boolean flag = false;
		for (int i = 0; i < col.length; i++) {
			updateValues.put(col[i], val[i]);
		}
		String[] args = null;
		if (wCol != null) {
			wCol = wCol + "=?";
			args = new String[] { String.valueOf(wVal) };
		}
		flag = db.update(table, updateValues, wCol, args) > 0;
		db.close();
		return flag;
	}

	// update row of multiple values
	public boolean updateROWByValues(Context context, String table, String[] col, String val[], String[] wCol, String[] wVal) {
		db = DBHelper.getReadableDatabase();
		ContentValues updateValues = new ContentValues();
		boolean flag = false;
		for (int i = 0; i < col.length; i++) {
			updateValues.put(col[i], val[i]);
		}
		String where = "";
		String[] args = new String[wCol.length];
		for (int i = 0; i < wCol.length; i++) {
			where = where + "" + wCol[i] + "=? AND ";
			args[i] = String.valueOf(wVal[i]);
		}
		where = where.substring(0, where.length() - 5);

		flag = db.update(table, updateValues, where, args) > 0;
		db.close();
		return flag;
	}

	// get Complete Table Column records.
	public List<String[]> getTableColumnsData(Context context, String table, String[] col) {
		db = DBHelper.getReadableDatabase();
		String selectQuery = "SELECT ";
		String select_query = "";
		for (int i = 0; i < col.length; i++) {
			select_query = selectQuery + col[i] + ",";
			selectQuery = select_query;
		}
		selectQuery = selectQuery.substring(0, selectQuery.length() - 1) + " FROM " + table;
		System.out.println("Query:" + selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);
		List<String[]> arr = null;
		if (cursor.getCount() > 0)
			arr = cursortoListArr(cursor);
		cursor.close();
		db.close();
		return arr;
	}

	/**
	 * Probes for the power-steering column in the named table. rawQuery throws when the column is
	 * missing, and that exception becomes false.
	 */
	public boolean getColumnExist(String table) {
		db = DBHelper.getReadableDatabase();
		boolean flag = false;

		String selectQuery = "SELECT " + KEY_POWER_STEERING + " FROM " + table;

		try {
			db.rawQuery(selectQuery, null).close();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();

			flag = false;
		}

		return flag;
	}

	// get Complete Table Column records by multiple values.
	public List<String[]> getTableColumnsDataByValues(Context context, String table, String[] col, String[] wCol, String wVal[]) {
		db = DBHelper.getReadableDatabase();
		String selectQuery = "SELECT ";
		String select_query = "";
		for (int i = 0; i < col.length; i++) {
			select_query = selectQuery + col[i] + ",";
			selectQuery = select_query;
		}
		selectQuery = selectQuery.substring(0, selectQuery.length() - 1) + " FROM " + table + " WHERE ";

		String[] args = new String[wCol.length];
		for (int i = 0; i < wCol.length; i++) {
			selectQuery = selectQuery + wCol[i] + "=? AND ";
			args[i] = String.valueOf(wVal[i]);
		}
		// Removes the trailing " AND ", so wCol must be non-empty; otherwise the cut would eat
		// into " WHERE ".
		selectQuery = selectQuery.substring(0, selectQuery.length() - 5);
		System.out.println("Query:" + selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, args);
		List<String[]> arr = new ArrayList<String[]>();
		if (cursor != null && cursor.getCount() > 0)
			arr = cursortoListArr(cursor);
		cursor.close();
		db.close();
		return arr;
	}

	/**
	 * Parts are joined in the order make, model, variant, with the year in brackets. Null parts
	 * are skipped, and an empty year is omitted. For example, "A", "B", "C", "2015" gives "A B C
	 * (2015)". The key_lead_id filter is written literally rather than taken from the constant.
	 */
	public List<String> getMakeModelVarientYear(Context context, String key_lead_id) {
		db = DBHelper.getReadableDatabase();
		String selectQuery = "SELECT " + KEY_CAR_SPEC_MAKE + "," + KEY_CAR_SPEC_MODEL + "," + KEY_CAR_SPEC_VARIANT + "," + KEY_CAR_SPEC_MANUF_YEAR + " FROM " + INSTABID_EV_TABLE + " WHERE key_lead_id=?";
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(key_lead_id) });
		List<String> al_vehicle = new ArrayList<String>();
		// One display string per matching row. Since the lead id column is UNIQUE, at most one row
		// comes back, and no match gives an empty list.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String Make = cursor.getString(cursor.getColumnIndex(KEY_CAR_SPEC_MAKE));
				String Model = cursor.getString(cursor.getColumnIndex(KEY_CAR_SPEC_MODEL));
				String Variant = cursor.getString(cursor.getColumnIndex(KEY_CAR_SPEC_VARIANT));
				String Year = cursor.getString(cursor.getColumnIndex(KEY_CAR_SPEC_MANUF_YEAR));
				String strCarValues = "";

				if (Make != null)
					strCarValues = strCarValues + Make + " ";
				if (Model != null)
					strCarValues = strCarValues + Model + " ";
				if (Variant != null)
					strCarValues = strCarValues + Variant;
				if (Year != null && Year.length() > 0)
					strCarValues = strCarValues + " (" + Year + ")";

				al_vehicle.add(strCarValues);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return al_vehicle;
	}

	/**
	 * This returns the online/offline flag, or an empty string when no evaluation row matches the
	 * dealer and lead pair.
	 */
	public String getImageFlagEvaluation(String dealer_id, String key_lead_id) {
		db = DBHelper.getReadableDatabase();

		String online_offline = "";

		String selectQuery = "SELECT " + CHECKONLINEOFFLINE + "  FROM " + INSTABID_EV_TABLE + "  WHERE " + KEY_DEALER_ID + "=? AND " + KEY_LEAD_ID + "=?;";

		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(dealer_id), String.valueOf(key_lead_id) });

		if (cursor != null && cursor.moveToFirst()) {
			cursor.moveToFirst();

			// The UNIQUE lead id means at most one row, so the first row is the only candidate.
			// The column can still hold null, which is then returned.
			online_offline = cursor.getString(cursor.getColumnIndex(CHECKONLINEOFFLINE));
		}
		cursor.close();
		return online_offline;

	}

	/**
	 * Fills one Evaluation from the row matching dealer and lead. If no row matches, the object
	 * comes back with no field set. Any exception inside the loop is swallowed, leaving the fields
	 * set so far in place and skipping the cursor close.
	 */
	public Evaluation getAllEvaluationData(String s_dealer_id, String selling_lead_id) {

		db = DBHelper.getReadableDatabase();

		String selectQuery = "SELECT *  FROM " + INSTABID_EV_TABLE + "  WHERE " + KEY_DEALER_ID + "=?" + " AND " + KEY_LEAD_ID + "=?;";

		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(s_dealer_id), String.valueOf(selling_lead_id) });

		cursor.moveToFirst();
		Evaluation evaluation = new Evaluation();
		try {
			while (!cursor.isAfterLast()) {

				// getColumnIndex returns -1 when a name is absent from the result set, and
				// getString(-1) then throws, which the catch below absorbs. Every key used here is
				// unpadded, so the names match the columns exactly.
				evaluation.setLead_ID(cursor.getString(cursor.getColumnIndex(KEY_LEAD_ID)));
				evaluation.setCity(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_CITY)));
				evaluation.setLoc(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_LOC)));
				evaluation.setAccntname(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_ACCNTNAME)));
				evaluation.setCatg(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_CATG)));
				evaluation.setSrc(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_SRC)));
				evaluation.setSubsrc(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_SUBSRC)));
				evaluation.setName(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_NAME)));
				evaluation.setMobnum(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_MOBNUM)));
				evaluation.setAddress(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_ADDRESS)));
				evaluation.setLandline(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_LANDLINE)));
				evaluation.setEmail(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_EMAIL)));
				evaluation.setSelling_reason(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_REASON)));
				evaluation.setSelling_reason_other(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_REASON_OTHERS)));
				evaluation.setCar_exe(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_ISPURCHASENEW)));
				evaluation.setType(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_TYPE)));
				evaluation.setCar_exe_make(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_MAKE)));
				evaluation.setCar_exe_model(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_MODEL)));
				evaluation.setCar_exe_variant(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_VARIANT)));
				evaluation.setPvtrem(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_PVTREM)));
				evaluation.setPubrem(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_PUBREM)));
				evaluation.setClassfctn(cursor.getString(cursor.getColumnIndex(KEY_LEAD_LS_CLASSFCTN)));

				evaluation.setStatus(cursor.getString(cursor.getColumnIndex(KEY_LEAD_LS_STATUS)));
				evaluation.setSubstatus(cursor.getString(cursor.getColumnIndex(KEY_LEAD_LS_SUBSTATUS)));
				evaluation.setRejected_reason(cursor.getString(cursor.getColumnIndex(KEY_LEAD_LS_REJREASON)));
				evaluation.setStatdate(cursor.getString(cursor.getColumnIndex(KEY_LEAD_LS_STATDATE)));
				evaluation.setStattime(cursor.getString(cursor.getColumnIndex(KEY_LEAD_LS_STATTIME)));
				evaluation.setNote(cursor.getString(cursor.getColumnIndex(KEY_LEAD_LS_NOTE)));
				evaluation.setEvaluated(cursor.getString(cursor.getColumnIndex(KEY_LEAD_LS_EVALUATED)));
				evaluation.setEvaldate(cursor.getString(cursor.getColumnIndex(KEY_LEAD_LS_EVALDATE)));
				evaluation.setCustexp(cursor.getString(cursor.getColumnIndex(KEY_LEAD_LS_CUSTEXP)));
				evaluation.setExecquote(cursor.getString(cursor.getColumnIndex(KEY_LEAD_LS_EXECQUOTE)));
				evaluation.setFinalprice(cursor.getString(cursor.getColumnIndex(KEY_LEAD_LS_FINALPRICE)));

				evaluation.setCar_spec_make(cursor.getString(cursor.getColumnIndex(KEY_CAR_SPEC_MAKE)));
				evaluation.setCar_spec_model(cursor.getString(cursor.getColumnIndex(KEY_CAR_SPEC_MODEL)));
				evaluation.setCar_spec_variant(cursor.getString(cursor.getColumnIndex(KEY_CAR_SPEC_VARIANT)));
				evaluation.setCar_spec_shape(cursor.getString(cursor.getColumnIndex(KEY_CAR_SPEC_SHAPE)));
				evaluation.setCar_spec_power_steering(cursor.getString(cursor.getColumnIndex(KEY_CAR_SPEC_POWER_STEERING)));
				evaluation.setCar_spec_fuel(cursor.getString(cursor.getColumnIndex(KEY_CAR_SPEC_FUEL)));
				evaluation.setCar_spec_fuel_endors(cursor.getString(cursor.getColumnIndex(KEY_CAR_SPEC_FUEL_ENDORSMENT)));
				evaluation.setCar_spec_mileage(cursor.getString(cursor.getColumnIndex(KEY_CAR_SPEC_MILEAGE)));
				evaluation.setCar_spec_mcolor(cursor.getString(cursor.getColumnIndex(KEY_CAR_SPEC_MCOLOR)));
				evaluation.setCar_spec_color_new(cursor.getString(cursor.getColumnIndex(KEY_CAR_SPEC_COLOR)));

				evaluation.setCar_spec_manuf_month(cursor.getString(cursor.getColumnIndex(KEY_CAR_SPEC_MANUF_MONTH)));
				evaluation.setCar_spec_manuf_year(cursor.getString(cursor.getColumnIndex(KEY_CAR_SPEC_MANUF_YEAR)));
				evaluation.setCert_prog(cursor.getString(cursor.getColumnIndex(KEY_CAR_SPEC_CERT_PROG)));

				evaluation.setReg_type(cursor.getString(cursor.getColumnIndex(KEY_REG_TYPE)));
				evaluation.setReg_num(cursor.getString(cursor.getColumnIndex(KEY_REG_NUM)));
				evaluation.setReg_init_date(cursor.getString(cursor.getColumnIndex(KEY_REG_INIT_DATE)));
				evaluation.setFitness_certificate_validity(cursor.getString(cursor.getColumnIndex(KEY_FV_DATE)));
				evaluation.setTax_validity(cursor.getString(cursor.getColumnIndex(KEY_TV_DATE)));
				evaluation.setFitness_certificate(cursor.getString(cursor.getColumnIndex(KEY_FITNESS_CRT)));

				evaluation.setReg_owner(cursor.getString(cursor.getColumnIndex(KEY_REG_OWNER)));
				evaluation.setReg_last_date(cursor.getString(cursor.getColumnIndex(KEY_REG_LAST_DATE)));
				evaluation.setReg_rto_location(cursor.getString(cursor.getColumnIndex(KEY_REG_RTO_LOCATION)));
				evaluation.setReg_octrol_paid(cursor.getString(cursor.getColumnIndex(KEY_REG_OCTROL_PAID)));
				evaluation.setReg_rto_tax_date(cursor.getString(cursor.getColumnIndex(KEY_REG_RTO_TAX_DATE)));

				evaluation.setIns_info_type(cursor.getString(cursor.getColumnIndex(KEY_INS_INFO_TYPE)));
				evaluation.setIns_exp_date(cursor.getString(cursor.getColumnIndex(KEY_INS_EXP_DATE)));
				evaluation.setIns_claim_bonus_status(cursor.getString(cursor.getColumnIndex(KEY_INS_CLAIM_BONUS_STATUS)));
				evaluation.setIns_claim_percentage(cursor.getString(cursor.getColumnIndex(KEY_INS_CLAIM_PERCENTAGE)));
				evaluation.setIns_idv(cursor.getString(cursor.getColumnIndex(KEY_INS_IDV)));

				evaluation.setOther_hypothecation(cursor.getString(cursor.getColumnIndex(KEY_OTHER_HYPOTHECATION)));
				evaluation.setOther_bank(cursor.getString(cursor.getColumnIndex(KEY_OTHER_BANK)));
				evaluation.setOther_loan_paid_off(cursor.getString(cursor.getColumnIndex(KEY_OTHER_LOAN_PAID_OFF)));
				evaluation.setOther_valid_form_avilable(cursor.getString(cursor.getColumnIndex(KEY_OTHER_VALID_FORM_AVILABLE)));
				evaluation.setOther_engine_no(cursor.getString(cursor.getColumnIndex(KEY_OTHER_ENGINE_NO)));
				evaluation.setOther_clasic_no(cursor.getString(cursor.getColumnIndex(KEY_OTHER_CLASIC_NO)));
				evaluation.setOther_act_delivery_date(cursor.getString(cursor.getColumnIndex(KEY_OTHER_ACT_DELIVERY_DATE)));
				evaluation.setOther_payment_terms(cursor.getString(cursor.getColumnIndex(KEY_OTHER_PAYMENT_TERMS)));

				evaluation.setTyre_spec_seekbr(cursor.getString(cursor.getColumnIndex(KEY_LEAD_TYRESPEC)));
				evaluation.setRefurb_data(cursor.getString(cursor.getColumnIndex(KEY_REFURB_DATA)));
				evaluation.setRefurb_data_checked(cursor.getString(cursor.getColumnIndex(KEY_REFURBCHECKED_DATA)));

				// Reads the same remark columns already passed to setPvtrem and setPubrem above,
				// so the two setter pairs carry identical values.
				evaluation.setRemark_private(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_PVTREM)));
				evaluation.setRemark_public(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_PUBREM)));

				evaluation.setList_remarks(cursor.getString(cursor.getColumnIndex(KEY_VEHICLE_REMARKS)));

				evaluation.setPricing_mbi_cartrade(cursor.getString(cursor.getColumnIndex(KEY_PRICING_MBI_CARTRADE)));
				evaluation.setPricing_mbi_deale(cursor.getString(cursor.getColumnIndex(KEY_PRICING_MBI_DEALE)));
				evaluation.setPricing_mbi_dms(cursor.getString(cursor.getColumnIndex(KEY_PRICING_MBI_DMS)));
				evaluation.setPricing_exc_quote(cursor.getString(cursor.getColumnIndex(KEY_PRICING_EXC_QUOTE)));
				evaluation.setPricing_cust_expect(cursor.getString(cursor.getColumnIndex(KEY_PRICING_CUST_EXPECT)));

				// set Damage Parameters.
				evaluation.setDamage_parameters(cursor.getString(cursor.getColumnIndex(KEY_DAMAGE_VALUE)));

				// set Listing Price and Vehicle Status.
				evaluation.setListing_price(cursor.getString(cursor.getColumnIndex(KEY_CAR_SPEC_LISTING_PRICE)));
				evaluation.setVehicle_status(cursor.getString(cursor.getColumnIndex(KEY_CAR_SPEC_VEHICLE_STATUS)));

				// The inventory city and location come from the same columns as setCity and
				// setLoc, and setAccntname is called a second time with the same value.
				evaluation.setInv_city(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_CITY)));
				evaluation.setInv_location(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_LOC)));
				evaluation.setAccntname(cursor.getString(cursor.getColumnIndex(KEY_LEAD_SD_ACCNTNAME)));

				evaluation.setInv_pur_from(cursor.getString(cursor.getColumnIndex(KEY_INV_PRICING_FROM)));
				evaluation.setInv_pur_frm_phone(cursor.getString(cursor.getColumnIndex(KEY_INV_PRICING_PHONE)));
				evaluation.setInv_pur_email(cursor.getString(cursor.getColumnIndex(KEY_INV_PRICING_EMAIL)));
				evaluation.setInv_pur_addrs(cursor.getString(cursor.getColumnIndex(KEY_INV_PRICING_ADDRESS)));
				evaluation.setInv_pur_date(cursor.getString(cursor.getColumnIndex(KEY_INV_PRICING_DATE)));
				evaluation.setInv_pur_price(cursor.getString(cursor.getColumnIndex(KEY_INV_PRICING_PRICE)));
				evaluation.setInv_fin_availble(cursor.getString(cursor.getColumnIndex(KEY_INV_PRICING_FINANCE)));
				evaluation.setInv_pur_catg(cursor.getString(cursor.getColumnIndex(KEY_INV_PRICING_PURCAT)));
				evaluation.setInv_pur_source(cursor.getString(cursor.getColumnIndex(KEY_INV_PRICING_PURSRC)));
				evaluation.setInv_pur_subsource(cursor.getString(cursor.getColumnIndex(KEY_INV_PRICING_PURSUBSRC)));
				evaluation.setInv_exp_repair_price(cursor.getString(cursor.getColumnIndex(KEY_INV_PRICING_EXPREP)));
				evaluation.setInv_misc_expnses(cursor.getString(cursor.getColumnIndex(KEY_INV_PRICING_MISCHEXP)));
				evaluation.setInv_pur_notes(cursor.getString(cursor.getColumnIndex(KEY_INV_PRICING_PURNOTES)));

				evaluation.setIsChecked_accidentcar(cursor.getString(cursor.getColumnIndex(KEY_ACCIDENT_CAR)));
				evaluation.setIsCheckedApron(cursor.getString(cursor.getColumnIndex(KEY_APRON_DAMAGE)));
				evaluation.setIsCheckedPillar(cursor.getString(cursor.getColumnIndex(KEY_PILLAR_DAMAGE)));
				evaluation.setIsCheckedCarRepainted(cursor.getString(cursor.getColumnIndex(KEY_CAR_REPAINTED)));
				evaluation.setDoor(cursor.getString(cursor.getColumnIndex(KEY_DOOR)));
				evaluation.setBonnet(cursor.getString(cursor.getColumnIndex(KEY_BONNET)));
				evaluation.setDicky(cursor.getString(cursor.getColumnIndex(KEY_DICKY)));

				// setting documents checked flag
				evaluation.setDocuments_checked(cursor.getString(cursor.getColumnIndex(KEY_LEAD_DOC_CHECK)));
				evaluation.setSticker(cursor.getString(cursor.getColumnIndex(KEY_STICKER)));
				evaluation.setSticker_yes(cursor.getString(cursor.getColumnIndex(KEY_STICKER_YES)));
				evaluation.setSticker_no(cursor.getString(cursor.getColumnIndex(KEY_STICKER_NO)));
				evaluation.setSticker_serial_num(cursor.getString(cursor.getColumnIndex(KEY_STICKER_SERIAL_NUMBER)));
				evaluation.setSticker_reg_num(cursor.getString(cursor.getColumnIndex(KEY_STICKER_REGISTRATION_NUMBER)));
				evaluation.setSticker_reason(cursor.getString(cursor.getColumnIndex(KEY_STICKER_REASON)));

				// The loop runs at most once in practice, because dealer and lead together match
				// one row at most; moveToNext then ends it.
				evaluation.setBoosted(cursor.getString(cursor.getColumnIndex(KEY_BOOSTED)));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {

		}

		return evaluation;
	}

	// Database Creation

	public static final String CREATE_AREA_TABLE = "CREATE TABLE IF NOT EXISTS " + INSTABID_AREA_TABLE + "(" + KEY_CITY_NAME + " TEXT ," + KEY_AREA_NAME + " TEXT ," + KEY_TOP_CITY + " TEXT " + ")";

	/**
	 * Column order matters: getMakes and the other SELECT * readers take make_name as column 0.
	 */
	public static final String CREATE_MAKE_TABLE = "CREATE TABLE IF NOT EXISTS " + INSTABID_MAKE_TABLE + "(" + KEY_MAKE_NAME + " TEXT, " + KEY_MAKE_NEW + " TEXT, " + KEY_MAKE_GF + " TEXT, "
			+ KEY_IS_POPULAR + " TEXT " + ")";

	/**
	 * Holds each model's make, name, gf flag and new flag. Models are joined to makes and variants
	 * by name, not by id.
	 */
	public static final String CREATE_MODELS_TABLE = "CREATE TABLE IF NOT EXISTS " + INSTABID_MODELS_TABLE + "(" + KEY_MAKE_NAME + " TEXT ," + KEY_MODELS_NAME + " TEXT ," + KEY_MODELS_GF + " TEXT ,"
			+ KEY_MODELS_NEW + " TEXT " + ")";

	/**
	 * Variants link to models only by model_name. The year bounds and codes are declared TEXT, so
	 * every comparison on them is textual.
	 */
	public static final String CREATE_VARIANTS_TABLE = "CREATE TABLE IF NOT EXISTS " + INSTABID_VARIANTS_TABLE + "(" + KEY_MODELS_NAME + " TEXT ," + KEY_VARIANTS_NAME + " TEXT ," + KEY_VARIANTS_GF
			+ " TEXT ," + KEY_VARIANTS_NEW + " TEXT ," + KEY_VARIANTS_SYEAR + " TEXT ," + KEY_VARIANTS_EYEAR + " TEXT ," + KEY_FUEL + " TEXT ," + KEY_POWER_STEERING + " TEXT " + ")";

	/**
	 * Column order is sno, name, orientation, which getImageTags relies on when it reads by
	 * position.
	 */
	public static final String CREATE_IMAGE_TAGS_TABLE = "CREATE TABLE IF NOT EXISTS " + INSTABID_IMAGE_TAGS_TABLE + "(" + KEY_IMAGE_SNO + " TEXT ," + KEY_IMAGE_NAME + " TEXT ," + KEY_IMAGE_ORIENTATION
			+ " TEXT " + ")";

	/**
	 * Every evaluation field is TEXT. The lead id carries a UNIQUE constraint, so inserting a
	 * second row for the same lead fails, and updateROWByValues must be used to change it. The
	 * fitness, tax-validity and vehicle-remarks columns added by onUpgrade are already part of
	 * this statement, so fresh installs get them directly.
	 */
	public static final String CREATE_EVALUATION_TABLE = "CREATE TABLE IF NOT EXISTS " + INSTABID_EV_TABLE + "(" + KEY_DEALER_ID + " TEXT " + "," + KEY_LEAD_ID + " TEXT UNIQUE," + KEY_LEAD_SD_FLOT
			+ " TEXT " + "," + KEY_LEAD_SD_CITY + " TEXT " + "," + KEY_LEAD_SD_LOC + " TEXT " + "," + KEY_LEAD_SD_ACCNTNAME + " TEXT " + "," + KEY_LEAD_SD_CATG + " TEXT " + "," + KEY_LEAD_SD_SRC + " TEXT "
			+ "," + KEY_LEAD_SD_SUBSRC + " TEXT " + "," + KEY_LEAD_SD_NAME + " TEXT " + "," + KEY_LEAD_SD_MOBNUM + " TEXT " + "," + KEY_LEAD_SD_ADDRESS + " TEXT " + "," + KEY_LEAD_SD_LANDLINE + " TEXT "
			+ "," + KEY_LEAD_SD_EMAIL + " TEXT " + "," + KEY_LEAD_SD_REASON + " TEXT " + "," + KEY_LEAD_SD_REASON_OTHERS + " TEXT " + "," + KEY_LEAD_SD_ISPURCHASENEW + " TEXT " + "," + KEY_LEAD_SD_TYPE
			+ " TEXT " + "," + KEY_LEAD_SD_MAKE + " TEXT " + "," + KEY_LEAD_SD_MODEL + " TEXT " + "," + KEY_LEAD_SD_VARIANT + " TEXT " + "," + KEY_LEAD_SD_PVTREM + " TEXT " + "," + KEY_LEAD_SD_PUBREM
			+ " TEXT " + "," + KEY_LEAD_LS_CLASSFCTN + " TEXT " + "," + KEY_LEAD_LS_STATUS + " TEXT " + "," + KEY_LEAD_LS_SUBSTATUS + " TEXT " + "," + KEY_LEAD_LS_STATDATE + " TEXT " + ","
			+ KEY_LEAD_LS_REJREASON + " TEXT " + "," + KEY_LEAD_LS_NOTE + " TEXT " + "," + KEY_LEAD_LS_EVALUATED + " TEXT " + "," + KEY_LEAD_LS_EVALDATE + " TEXT " + "," + KEY_LEAD_LS_CUSTEXP + " TEXT " + ","
			+ KEY_LEAD_LS_EXECQUOTE + " TEXT " + "," + KEY_LEAD_LS_FINALPRICE + " TEXT " + "," + KEY_CAR_SPEC_MAKE + " TEXT " + "," + KEY_CAR_SPEC_MODEL + " TEXT " + "," + KEY_CAR_SPEC_VARIANT + " TEXT "
			+ "," + KEY_CAR_SPEC_SHAPE + " TEXT " + "," + KEY_CAR_SPEC_POWER_STEERING + " TEXT " + "," + KEY_CAR_SPEC_FUEL + " TEXT " + "," + KEY_CAR_SPEC_FUEL_ENDORSMENT + " TEXT " + "," + KEY_CAR_SPEC_MILEAGE
			+ " TEXT " + "," + KEY_CAR_SPEC_MCOLOR + " TEXT " + "," + KEY_CAR_SPEC_MANUF_MONTH + " TEXT " + "," + KEY_CAR_SPEC_MANUF_YEAR + " TEXT " + "," + KEY_CAR_SPEC_CERT_PROG + " TEXT " + ","
			+ KEY_REG_TYPE + " TEXT " + "," + KEY_REG_NUM + " TEXT " + "," + KEY_REG_INIT_DATE + " TEXT " + "," + KEY_FV_DATE + " TEXT " + "," + KEY_FITNESS_CRT + " TEXT " + "," + KEY_TV_DATE + " TEXT "
			+ "," + KEY_REG_OWNER + " TEXT " + "," + KEY_REG_LAST_DATE + " TEXT " + "," + KEY_REG_RTO_LOCATION + " TEXT " + "," + KEY_REG_OCTROL_PAID + " TEXT " + "," + KEY_REG_RTO_TAX_DATE + " TEXT "
			+ "," + KEY_INS_INFO_TYPE + " TEXT " + "," + KEY_INS_EXP_DATE + " TEXT " + "," + KEY_INS_CLAIM_BONUS_STATUS + " TEXT " + "," + KEY_INS_CLAIM_PERCENTAGE + " TEXT " + "," + KEY_INS_IDV + " TEXT "
			+ "," + KEY_OTHER_HYPOTHECATION + " TEXT " + "," + KEY_OTHER_BANK + " TEXT " + "," + KEY_OTHER_LOAN_PAID_OFF + " TEXT " + "," + KEY_OTHER_VALID_FORM_AVILABLE + " TEXT " + ","
			+ KEY_OTHER_ENGINE_NO + " TEXT " + "," + KEY_OTHER_CLASIC_NO + " TEXT " + "," + KEY_OTHER_ACT_DELIVERY_DATE + " TEXT " + "," + KEY_OTHER_PAYMENT_TERMS + " TEXT " + "," + KEY_LEAD_TYRESPEC
			+ " TEXT " + "," + KEY_LEAD_DAMGCAR_IMGPATH + " TEXT " + "," + KEY_LEAD_DAMGCAR_XCOORD + " TEXT " + "," + KEY_LEAD_DAMGCAR_YCOORD + " TEXT " + "," + KEY_LEAD_DAMGCAR_REMARKS + " TEXT "
			+ "," + KEY_LEAD_DAMGCAR_SPNTXT + " TEXT " + "," + KEY_PRICING_MBI_CARTRADE + " TEXT " + "," + KEY_PRICING_MBI_DEALE + " TEXT " + "," + KEY_PRICING_MBI_DMS + " TEXT " + "," + KEY_PRICING_EXC_QUOTE
			+ " TEXT " + "," + KEY_PRICING_CUST_EXPECT + " TEXT " + "," + KEY_DAMAGE_VALUE + " TEXT " + "," + KEY_IMAGE_DATA + " TEXT " + "," + KEY_REFURB_DATA + " TEXT " + "," + KEY_REFURB_COST + " TEXT "
			+ "," + KEY_REFURBCHECKED_DATA + " TEXT" +
			"," + KEY_INV_PRICING_FROM + " TEXT" + "," + KEY_INV_PRICING_PHONE + " TEXT" + "," + KEY_INV_PRICING_EMAIL + " TEXT" + "," + KEY_INV_PRICING_ADDRESS + " TEXT" + "," + KEY_INV_PRICING_DATE
			+ " TEXT" + "," + KEY_INV_PRICING_PRICE + " TEXT" + "," + KEY_INV_PRICING_FINANCE + " TEXT" + "," + KEY_INV_PRICING_PURCAT + " TEXT" + "," + KEY_INV_PRICING_PURSRC + " TEXT" + ","
			+ KEY_INV_PRICING_PURSUBSRC + " TEXT" + "," + KEY_INV_PRICING_EXPREP + " TEXT" + "," + KEY_INV_PRICING_MISCHEXP + " TEXT" + "," + KEY_INV_PRICING_PURNOTES + " TEXT" + ","
			+ KEY_ACCIDENTAL_REMARKS + " TEXT" + "," + KEY_VEHICLE_REMARKS + " TEXT" +
			"," + KEY_CAR_SPEC_LISTING_PRICE + " TEXT " + "," + KEY_CAR_SPEC_VEHICLE_STATUS + " TEXT " +
			"," + KEY_ACCIDENT_CAR + " TEXT " + "," + KEY_APRON_DAMAGE + " TEXT " + "," + KEY_PILLAR_DAMAGE + " TEXT " + "," + KEY_CAR_REPAINTED + " TEXT " + "," + KEY_DOOR + " TEXT " + "," + KEY_BONNET
			+ " TEXT " + "," + KEY_DICKY + " TEXT " +
			"," + KEY_LISTING_STATUS + " TEXT " + "," + KEY_LISTING_URL + " TEXT " + "," + KEY_LEAD_LS_STATTIME + " TEXT " + "," + KEY_CHECKMODULE + " TEXT " + "," + CHECKONLINEOFFLINE + " TEXT "
			+ "," + KEY_CAR_SPEC_COLOR + " TEXT " + "," + KEY_LEAD_DOC_CHECK + " TEXT " + "," + KEY_STICKER + " TEXT " + "," + KEY_STICKER_YES + " TEXT " + "," + KEY_STICKER_NO + " TEXT " + ","
			+ KEY_STICKER_SERIAL_NUMBER + " TEXT " + "," + KEY_STICKER_REGISTRATION_NUMBER + " TEXT " + "," + KEY_STICKER_REASON + " TEXT " + "," + KEY_BOOSTED + " TEXT " +
			")";

	/**
	 * The single colour column is filled by insertintoTableColors and read by getCarColors.
	 */
	public static final String CREATE_COLORS_TABLE = "CREATE TABLE IF NOT EXISTS " + INSTABID_COLORS_TABLE + "(" + KEY_COLORS_NAME + " TEXT " + ")";

	/**
	 * A non-static inner class, so onUpgrade can call the enclosing instance's isColumnExisting.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);

		}

		/**
		 * Runs only when the database file does not exist yet, creating all seven tables. IF NOT
		 * EXISTS in each statement also makes repeated calls harmless.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_AREA_TABLE);
			db.execSQL(CREATE_MAKE_TABLE);
			db.execSQL(CREATE_MODELS_TABLE);
			db.execSQL(CREATE_VARIANTS_TABLE);
			db.execSQL(CREATE_IMAGE_TAGS_TABLE);
			db.execSQL(CREATE_EVALUATION_TABLE);
			db.execSQL(CREATE_COLORS_TABLE);
		}

		// adds evaluation columns missing from databases created by older versions
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {

			// Each column is added only if the probe query fails, so this works whatever the old
			// version was and can run again without duplicate-column errors. Adding a new
			// evaluation column needs both a line here and the same column in
			// CREATE_EVALUATION_TABLE.
			if (!isColumnExisting(KEY_FV_DATE, INSTABID_EV_TABLE, db))
				db.execSQL("ALTER TABLE " + INSTABID_EV_TABLE + " ADD " + KEY_FV_DATE + " TEXT;");
			if (!isColumnExisting(KEY_FITNESS_CRT, INSTABID_EV_TABLE, db))
				db.execSQL("ALTER TABLE " + INSTABID_EV_TABLE + " ADD " + KEY_FITNESS_CRT + " TEXT;");
			if (!isColumnExisting(KEY_TV_DATE, INSTABID_EV_TABLE, db))
				db.execSQL("ALTER TABLE " + INSTABID_EV_TABLE + " ADD " + KEY_TV_DATE + " TEXT;");
			if (!isColumnExisting(KEY_VEHICLE_REMARKS, INSTABID_EV_TABLE, db))
				db.execSQL("ALTER TABLE " + INSTABID_EV_TABLE + " ADD " + KEY_VEHICLE_REMARKS + " TEXT;");

		}
	}

}
