/*
 * Screen that looks up an e-challan by department, district, bank or payment gateway, amount, and
 * GRN or CIN, then lets the user verify it or download its PDF. Spinner choices cascade: picking a
 * department calls loadDistricts, and picking a district calls loadBanks. Each load rebuilds a
 * names list together with a parallel list of maps, so one spinner position indexes both. Search
 * checks the inputs in a fixed order, including a six-character captcha made on the device, and
 * then queues the status request on the queue held by ConfigHolder. The grn and amount saved at
 * search time feed the verify screen and printChallan, and onResume clears the stored login once
 * the saved session time has passed.
 */
package com.selteza.gras.Activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.material.snackbar.Snackbar;
import com.selteza.gras.R;

import app.gras.challan.SearchChallanErrorListener2;
import app.gras.challan.SearchChallanRequest2;
import app.gras.challan.SearchChallanResponseListener;
import app.gras.challan.ConfigHolder;
import app.gras.challan.DialogUtils;
import app.gras.challan.DismissOnlyDialogListener;
import app.gras.challan.SearchChallanErrorListener;
import app.gras.challan.DistrictListRequest;
import app.gras.challan.SearchChallanDashboardClickListener;
import app.gras.challan.SearchChallanPendingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;

public class SearchChallanActivity extends AppCompatActivity {
	public EditText amountEdit;
	public EditText grnEdit;
	public EditText cinEdit;
	public EditText captchaEdit;
	public TextView captchaView;
	public LinearLayout resultLayout;
	public TextView grnText;
	public TextView partyTypeText;
	public TextView amountText;
	public TextView statusText;
	public TextView verifyText;
	public ImageView downloadImage;
	public Spinner departmentSpinner;
	public Spinner districtSpinner;
	public Spinner bankSpinner;
	public Button searchButton;
	public Button cancelButton;
	/**
	 * Set to the download icon when it is tapped, so it stays null until the first download tap;
	 * onRequestPermissionsResult anchors its snackbars on it.
	 */
	public View snackbarAnchor;
	/**
	 * Shared by loadDepartments and printChallan, each of which puts a new dialog here after
	 * queuing its request; their listeners dismiss whichever dialog the field holds when the
	 * response arrives.
	 */
	public ProgressDialog progressDialog;
	public ScrollView scrollView;
	public String deptCode;
	public String deptDescription;
	/**
	 * Parallel to deptNames: entry 0 is the placeholder map and entry i backs spinner row i, which
	 * the department listener reads by position.
	 */
	public final ArrayList<HashMap<String, String>> deptList = new ArrayList<>();
	public ArrayList<String> deptNames = new ArrayList<>();
	public String districtCode;
	public String districtName;
	/**
	 * Parallel to districtNames in the same way, keyed by trea_code and trea_desc.
	 */
	public final ArrayList<HashMap<String, String>> districtList = new ArrayList<>();
	public ArrayList<String> districtNames = new ArrayList<>();
	public String bankName;
	/**
	 * Set either from the chosen bank's bank_code or to a fixed gateway code by
	 * onRadioButtonClicked, whichever ran last.
	 */
	public String paymentCode;
	public final ArrayList<HashMap<String, String>> bankList = new ArrayList<>();
	public ArrayList<String> bankNames = new ArrayList<>();
	public String captchaInput;
	public String amount;
	/**
	 * Read from the GRN field on every Search click, even when validation then fails; the verify
	 * screen, the PDF file name and the print request all use it.
	 */
	public String grn;
	public String cin;
	public AppUtils utils = new AppUtils();
	
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_challan);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().show();
		
		getSupportActionBar().setTitle(getResources().getString(R.string.searchChallan));
		getSupportActionBar().setSubtitle(getResources().getString(R.string.onlyFor));
		
		//finding view
		final RadioButton linkupBankRadioButton = findViewById(R.id.rb_bank);
		final RadioButton sbiepayRadioButton = findViewById(R.id.rb_sbiepay);
		final RadioButton payGovRadioButton = findViewById(R.id.rb_pay_gov);
		final RadioButton billDeskRadioButton = findViewById(R.id.rb_bill_desk);
		final RadioButton upiPayPayRadioButton = findViewById(R.id.rb_upi_paypay);
		amountEdit = findViewById(R.id.edt_amt);
		grnEdit = findViewById(R.id.edt_grn);
		cinEdit = findViewById(R.id.edt_cin);
		captchaEdit = findViewById(R.id.edt_captcha);
		captchaView = findViewById(R.id.tv_captcha);
		// The captcha is made locally and checked only in the Search handler, against the text
		// shown in this view.
		captchaView.setText(generateCaptcha());
		resultLayout = findViewById(R.id.ll_result);
		grnText = findViewById(R.id.tv_grn);
		partyTypeText = findViewById(R.id.tv_party_type);
		amountText = findViewById(R.id.tv_amt);
		statusText = findViewById(R.id.tv_status);
		verifyText = findViewById(R.id.tv_verify);
		downloadImage = findViewById(R.id.iv_download);
		scrollView = findViewById(R.id.scroll_view);
		final ImageButton refreshImageButton = findViewById(R.id.ib_refresh);
		refreshImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new captcha leaves captchaEdit untouched, so an answer typed earlier now fails
				// the equality check.
				captchaView.setText(generateCaptcha());
			}
		});
		
		departmentSpinner = findViewById(R.id.spn_department);
		deptNames = new ArrayList<>();
		deptNames.clear();
		// The placeholder text also acts as a marker: the selection listener compares the item
		// text with this exact string.
		deptNames.add("Select Department");
		departmentSpinner.setAdapter(new DepartmentAdapter(this, deptNames));
		
		districtSpinner = findViewById(R.id.spn_district);
		districtNames = new ArrayList<>();
		districtNames.clear();
		districtNames.add("Select District");
		districtSpinner.setAdapter(new DistrictAdapter(this, districtNames));
		
		bankSpinner = findViewById(R.id.spn_bank);
		bankNames = new ArrayList<>();
		bankNames.clear();
		bankNames.add("Select Bank");
		bankSpinner.setAdapter(new BankAdapter(this, bankNames));
		
		// Loading departments starts the cascade; districts and banks are fetched only after a
		// department, and then a district, is chosen.
		loadDepartments();
		
		departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				Object item = adapterView.getItemAtPosition(i);
				
				if (item.toString().equals("Select Department")) {
					deptCode = "";
					deptDescription = "";
				} else {
					// Guards against a selection made before any department map has been added.
					if (deptList.size() > 0) {
						// Only the part before the first "|" becomes deptCode: for example
						// "05|XYZ" gives "05", and a code with no "|" is used whole.
						String[] code = deptList.get(i).get("field_dept_cd").split("\\|");
						deptCode = code[0];
						deptDescription = deptList.get(i).get("field_dept_desc");
						
						// Every department choice reloads districts, which also puts the district
						// spinner back on its placeholder.
						loadDistricts();
					}
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				
			}
		});
		
		districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				Object item = adapterView.getItemAtPosition(i);
				
				if (item.toString().equals("Select District")) {
					districtName = "";
				} else {
					// Reads the map at the same position as the spinner row and cuts trea_code at
					// its first "|", as with the department code.
					String[] code = districtList.get(i).get("trea_code").split("\\|");
					districtCode = code[0];
					districtName = districtList.get(i).get("trea_desc");
					// Choosing a district reloads the bank list, which drops any earlier bank
					// choice.
					loadBanks();
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				
			}
		});
		
		bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				Object item = adapterView.getItemAtPosition(i);
				// bankName holds the display text only long enough to test for the placeholder;
				// after that it is replaced by the raw bank_name from the map, not by the
				// title-cased label.
				bankName = item.toString();
				
				if (bankName.equals("Select Bank")) {
					bankName = "";
				} else {
					bankName = bankList.get(i).get("bank_name");
					paymentCode = bankList.get(i).get("bank_code");
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				
			}
		});
		
		searchButton = findViewById(R.id.btn_search);
		cancelButton = findViewById(R.id.btn_cancel);
		
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Inputs are read again on every click and stored in fields that the verify and
				// download actions use later.
				String captchaString = captchaView.getText().toString();
				amount = amountEdit.getText().toString();
				grn = grnEdit.getText().toString();
				cin = cinEdit.getText().toString();
				captchaInput = captchaEdit.getText().toString();
				
				// Checks run in order and only the first failure is reported: department,
				// district, bank, amount, then GRN or CIN (either one is enough, and the error
				// goes on the GRN field), then captcha present, then captcha equal.
				if (!utils.isValid(deptDescription)) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSeldept), Toast.LENGTH_SHORT).show();
					// performClick opens the spinner so the missing choice can be made straight
					// away.
					departmentSpinner.performClick();
				} else if (!utils.isValid(districtName)) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelDistrict), Toast.LENGTH_SHORT).show();
					districtSpinner.performClick();
				} else if (!utils.isValid(bankName)) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsSelBank), Toast.LENGTH_SHORT).show();
					bankSpinner.performClick();
				} else if (!utils.isValid(amount)) {
					amountEdit.requestFocus();
					amountEdit.setError(getResources().getString(R.string.plsEnterAmt));
				} else if (!utils.isValid(grn) && !utils.isValid(cin)) {
					grnEdit.requestFocus();
					grnEdit.setError(getResources().getString(R.string.plsEnterGRNCIN));
				} else if (!utils.isValid(captchaInput)) {
					captchaEdit.requestFocus();
					captchaEdit.setError(getResources().getString(R.string.plsEnterAboveText));
				} else if (!captchaString.equals(captchaInput)) {
					captchaEdit.requestFocus();
					captchaEdit.setError(getResources().getString(R.string.plsEnterCorrectText));
				} else {
					try {
						// hide the soft keyboard
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						// getCurrentFocus() returns null when no view has focus; the catch keeps
						// that case from stopping the search.
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					} catch (Exception e) {
					
					}
					
					//request challan status
					SearchChallanResponseListener responseListener = new SearchChallanResponseListener(SearchChallanActivity.this);
					// The listeners and the request are made fresh on each valid click, all bound
					// to this activity, and go onto the shared queue held by ConfigHolder.
					SearchChallanErrorListener2 errorListener = new SearchChallanErrorListener2(SearchChallanActivity.this);
					SearchChallanRequest2 challanStatusRequest = new SearchChallanRequest2(SearchChallanActivity.this, responseListener, errorListener);
					((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(challanStatusRequest);
				}
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel leaves the screen by the same path as the Back key and the home arrow.
				onBackPressed();
			}
		});
		
		verifyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SearchChallanActivity.this, VerifyChallanWithoutRegActivity.class);
				Bundle bundle = new Bundle();
				// Passes the GRN and amount from the last Search click; if only a CIN was entered,
				// the GRN is an empty string.
				bundle.putString("GRN", grn);
				bundle.putString("amount", amount);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		downloadImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tapped view is saved so that permission snackbars have an anchor.
				snackbarAnchor = view;
				printChallan();
			}
		});
	}
	
	/**
	 * Resets the bank spinner to its placeholder, then asks for the e-payment bank list and adds
	 * one title-cased name and one raw map per entry, so row i still matches bankList.get(i).
	 */
	public final void loadBanks() {
		//initialize the spinner list for bank
		bankNames = new ArrayList<>();
		bankNames.clear();
		bankNames.add("Select Bank");
		// Setting a fresh adapter at once shows only the placeholder while the request runs and
		// drops the previous bank rows.
		bankSpinner.setAdapter(new BankAdapter(this, bankNames));
		HashMap<String, String> selectBankHash;
		selectBankHash = DialogUtils.resetAndBuildMap(bankList, "bank_code", "Select Bank", "bank_name", "Select Bank");
		bankList.add(selectBankHash);
		
		//request bank list
		Response.Listener responseListener = new Response.Listener() {
			@Override
			public void onResponse(Object result) {
				String response = (String) result;
				// An empty body shows the notFound toast; a body that is not JSON is caught by the
				// outer catch and shows nothing.
				if (response.length() > 0) {
					try {
						JSONObject jsonObject1 = new JSONObject(response);
						try {
							JSONArray jsonArray = jsonObject1.getJSONArray("EpaymentBankList");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								HashMap<String, String> hashMap = new HashMap<>();
								hashMap.put("bank_code", jsonObject.getString("bank_code"));
								hashMap.put("bank_name", jsonObject.getString("bank_name"));
								// The spinner shows the title-cased name, for example "STATE BANK
								// OF INDIA" becomes "State Bank Of India", while the map keeps the
								// server's text.
								String bankTitleCase = toTitleCase(SearchChallanActivity.this, jsonObject.getString("bank_name"));
								bankNames.add(bankTitleCase);
								bankList.add(hashMap);
							}
							
							// The adapter is rebuilt only after the whole array parses; a
							// JSONException skips this line.
							bankSpinner.setAdapter(new BankAdapter(SearchChallanActivity.this, bankNames));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					} catch (Throwable tx) {
					}
				} else {
					Toast.makeText(SearchChallanActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
				}
			}
		};
		
		Response.ErrorListener errorListener;
		// NoOpErrorListener ignores failures, so a failed bank request leaves only the placeholder
		// and shows no message.
		errorListener = new NoOpErrorListener();
		
		BankListRequest bankListRequest = new BankListRequest(responseListener, errorListener);
		((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(bankListRequest);
	}
	
	//get the department list
	public final void loadDepartments() {
		//initialize the spinner list for department
		deptNames = new ArrayList<>();
		deptNames.clear();
		deptNames.add("Select Department");
		departmentSpinner.setAdapter(new DepartmentAdapter(this, deptNames));
		// The placeholder map sits next to the "Select Department" row, so later rows stay at the
		// same index in deptNames and deptList.
		HashMap<String, String> selectDeptHash = DialogUtils.resetAndBuildMap(deptList, "field_dept_cd", "Select Department", "field_dept_desc", "Select Department");
		deptList.add(selectDeptHash);
		
		//request department list
		if (utils.isNetworkAvailable(SearchChallanActivity.this)) {
			final RequestQueue queue = (RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate;
			
			Response.Listener responseListener = new Response.Listener() {
				@Override
				public void onResponse(Object result) {
					JSONObject response = (JSONObject) result;
					progressDialog.dismiss();
					// JSONObject.length() counts keys, so an object with no keys shows notFound; a
					// missing DepartmentList key throws and is only logged.
					if (response.length() > 0) {
						try {
							JSONArray jsonArray = response.getJSONArray("DepartmentList");
							//get departments
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								HashMap<String, String> hashMap = new HashMap<>();
								hashMap.put("field_dept_cd", jsonObject.getString("field_dept_cd"));
								hashMap.put("field_dept_desc", jsonObject.getString("field_dept_desc"));
								
								String deptTitleCase = toTitleCase(SearchChallanActivity.this, jsonObject.getString("field_dept_desc"));
								deptNames.add(deptTitleCase);
								deptList.add(hashMap);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// Set even when parsing fails partway, so the spinner shows the rows added
						// before the error.
						departmentSpinner.setAdapter(new DepartmentAdapter(SearchChallanActivity.this, deptNames));
					} else {
						Toast.makeText(SearchChallanActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
					}
				}
			};
			
			Response.ErrorListener errorListener;
			errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					progressDialog.dismiss();
					// Throwable.toString() returns just the class name when there is no message,
					// so this matches only an AuthFailureError without one; that case clears the
					// stored login and goes to the dashboard.
					if (volleyError.toString().equals("com.android.volley.AuthFailureError")) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.tokenExpire), Toast.LENGTH_LONG).show();
						SharedPreferences.Editor logoutEditor = getSharedPreferences("spLoginInfo", MODE_PRIVATE).edit();
						// commit() writes synchronously, so the cleared login is saved before the
						// dashboard opens.
						logoutEditor.clear().commit();
						Intent intent = new Intent(SearchChallanActivity.this, DashboardActivity.class);
						startActivity(intent);
						finish();
					} else {
						String pleaseCheckInternetConnection;
						pleaseCheckInternetConnection = getResources().getString(R.string.sorryThereWas);
						String strRetry = getResources().getString(R.string.retry);
						String strCancel = getResources().getString(R.string.cancel);
						String strInternetError = getResources().getString(R.string.error);
						// Any other failure gets the retry dialog, whose Cancel button leaves this
						// screen.
						showDoubleButtonDialog(SearchChallanActivity.this, strInternetError, pleaseCheckInternetConnection, strCancel, strRetry);
					}
				}
			};
			
			// A GET with no body; the department list comes back as a JSON object.
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, "https://treasury-portal.example/echallan/mobileapp/frmgetDropdownDataMobile.php", null, responseListener, errorListener);
			queue.add(jsObjRequest);
			
			// The dialog is made after queuing and both listeners above dismiss it;
			// setCancelable(true) lets Back close it without stopping the request.
			progressDialog = new ProgressDialog(SearchChallanActivity.this);
			progressDialog.setMessage(getResources().getString(R.string.loading));
			progressDialog.show();
			progressDialog.setCancelable(true);
			
		} else {
			String pleaseCheckInternetConnection;
			pleaseCheckInternetConnection = getResources().getString(R.string.plsConnectToInternet);
			String strRetry = getResources().getString(R.string.retry);
			String strCancel = getResources().getString(R.string.cancel);
			String strInternetError = getResources().getString(R.string.noInternetConnection);
			showDoubleButtonDialog(SearchChallanActivity.this, strInternetError, pleaseCheckInternetConnection, strCancel, strRetry);
		}
	}
	
	//get the district list
	private void loadDistricts() {
		//initialize the spinner list for district
		districtNames = new ArrayList<>();
		districtNames.clear();
		districtNames.add("Select District");
		districtSpinner.setAdapter(new DistrictAdapter(this, districtNames));
		// Same placeholder pairing as for departments: index 0 of districtList lines up with
		// "Select District".
		HashMap<String, String> selectDistrictHash = DialogUtils.resetAndBuildMap(districtList, "trea_code", "Select District", "trea_desc", "Select District");
		districtList.add(selectDistrictHash);
		
		//request district list
		DistrictListCallback responseListener = new DistrictListCallback(this);
		SearchChallanErrorListener errorListener = new SearchChallanErrorListener(this);
		
		DistrictListRequest districtListRequest = new DistrictListRequest(this, responseListener, errorListener);
		((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(districtListRequest);
	}
	
	/**
	 * Row count comes from the list given to the constructor, while row text is read from the
	 * deptNames field; every call shown passes that same field, so the two agree.
	 */
	public class DepartmentAdapter extends ArrayAdapter {
		public DepartmentAdapter(Context ctx, ArrayList txt) {
			super(ctx, R.layout.custom_spinner_row_large, txt);
		}
		
		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			// getView and getDropDownView share getRowView, so the closed spinner and its dropdown
			// list draw rows the same way.
			return getRowView(position, prnt);
		}
		
		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getRowView(pos, prnt);
		}
		
		public View getRowView(int pos, ViewGroup prnt) {
			// A new row is inflated on every call and the recycled view is never reused.
			View row = getLayoutInflater().inflate(R.layout.custom_spinner_row_large, prnt, false);
			TextView textView = row.findViewById(R.id.tvLanguage);
			
			textView.setText(deptNames.get(pos));
			// Row 0 is the placeholder, drawn at 20sp in the accent colour to set it apart from
			// real entries.
			if (pos == 0) {
				textView.setTextSize(20);
				textView.setTextColor(getResources().getColor(R.color.colorAccent));
			}
			
			return row;
		}
	}
	
	/**
	 * Same layout and placeholder style as DepartmentAdapter, with row text read from the
	 * districtNames field.
	 */
	public class DistrictAdapter extends ArrayAdapter {
		public DistrictAdapter(Context ctx, ArrayList txt) {
			super(ctx, R.layout.custom_spinner_row_large, txt);
		}
		
		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getRowView(position, prnt);
		}
		
		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getRowView(pos, prnt);
		}
		
		public View getRowView(int pos, ViewGroup prnt) {
			View row = getLayoutInflater().inflate(R.layout.custom_spinner_row_large, prnt, false);
			TextView textView = row.findViewById(R.id.tvLanguage);
			
			textView.setText(districtNames.get(pos));
			if (pos == 0) {
				textView.setTextSize(20);
				textView.setTextColor(getResources().getColor(R.color.colorAccent));
			}
			
			return row;
		}
	}
	
	/**
	 * Same as DepartmentAdapter but reads bankNames; onCreate and loadBanks pass that same field.
	 */
	public class BankAdapter extends ArrayAdapter {
		public BankAdapter(Context ctx, ArrayList txt) {
			super(ctx, R.layout.custom_spinner_row_large, txt);
		}
		
		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getRowView(position, prnt);
		}
		
		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getRowView(pos, prnt);
		}
		
		public View getRowView(int pos, ViewGroup prnt) {
			View row = getLayoutInflater().inflate(R.layout.custom_spinner_row_large, prnt, false);
			TextView textView = row.findViewById(R.id.tvLanguage);
			
			textView.setText(bankNames.get(pos));
			if (pos == 0) {
				textView.setTextSize(20);
				textView.setTextColor(getResources().getColor(R.color.colorAccent));
			}
			
			return row;
		}
	}
	
	/**
	 * Retry dialog for network failures in loadDepartments and printChallan: the left button
	 * closes it and leaves the screen, and the right button retries.
	 */
	public final void showDoubleButtonDialog(Activity activity, String title, String message, String leftBtnTxt, String rightBtnTxt) {
		final Dialog dialog = DialogUtils.createDialog(activity, false, R.layout.custom_dialog_double_btn);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog window spans the full screen width, and its height fits the content.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView tvTitle = dialog.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		TextView tvMsg = dialog.findViewById(R.id.tv_msg);
		tvMsg.setText(message);
		
		TextView btnFirst = dialog.findViewById(R.id.btn_first);
		btnFirst.setText(leftBtnTxt);
		btnFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// Cancel both closes the dialog and leaves the activity through onBackPressed.
				onBackPressed();
			}
		});
		
		TextView btnSecond = dialog.findViewById(R.id.btn_second);
		btnSecond.setText(rightBtnTxt);
		btnSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retry reruns the download when a result is showing (only its download icon opens
				// this dialog then), else it reloads departments.
				dialog.cancel();
				if (resultLayout.getVisibility() == View.VISIBLE) {
					printChallan();
				} else {
					loadDepartments();
				}
			}
		});
		dialog.show();
	}
	
	//handle the permission result - location, read external storage and write external storage
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permission, int[] grant_result) {
		//permission states
		boolean permissionReadExternalStorageAccepted = false;
		boolean permissionWriteExternalStorageAccepted = false;
		boolean permissionLocationAccepted = false;
		
		// Only request code 200 is handled, the same code used by the re-request below.
		switch (requestCode) {
			case 200:
				if (grant_result.length > 0) {
					// Results are read by position, in the order READ, WRITE, LOCATION used by the
					// re-request below.
					permissionReadExternalStorageAccepted = grant_result[0] == PackageManager.PERMISSION_GRANTED;
					permissionWriteExternalStorageAccepted = grant_result[1] == PackageManager.PERMISSION_GRANTED;
					permissionLocationAccepted = grant_result[2] == PackageManager.PERMISSION_GRANTED;
					
					// If any one permission is denied, a snackbar offers to open the app's
					// settings screen, anchored on the last tapped download view.
					if (!permissionReadExternalStorageAccepted || !permissionWriteExternalStorageAccepted || !permissionLocationAccepted) {
						View viewNoPermisison = snackbarAnchor;
						
						Snackbar snackbarAllow = Snackbar.make(viewNoPermisison, getResources().getString(R.string.permissionDeniePleaseAllow), Snackbar.LENGTH_LONG);
						snackbarAllow.setAction(getResources().getString(R.string.settings), new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent();
								// The package URI points at this app's details screen in system
								// settings.
								intent = new Intent();
								intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								Uri uri = Uri.parse("package:com.selteza.gras");
								intent.setData(uri);
								startActivity(intent);
							}
						});
						snackbarAllow.setActionTextColor(Color.YELLOW);
						TextView tvAllow = (TextView) snackbarAllow.getView().findViewById(R.id.snackbar_text);
						tvAllow.setTextColor(Color.YELLOW);
						snackbarAllow.show();
						
						// The explanation dialog appears only when a rationale should be shown for
						// all three permissions; otherwise only the snackbar is left.
						if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
							if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
								if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
									final String message = getResources().getString(R.string.youNeetToAllowPermission);
									DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											// OK asks for all three again with code 200, and the
											// answer comes back into this method.
											requestPermissions(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION}, 200);
										}
									};
									
									new AlertDialog.Builder(SearchChallanActivity.this).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", null).create().show();
									return;
								}
							}
						}
					} else {
						Snackbar snackbarAlloweded = Snackbar.make(snackbarAnchor, getResources().getString(R.string.permissionAcceptedNowYouCan), Snackbar.LENGTH_LONG);
						snackbarAlloweded.show();
						// With all three granted, the download starts again at once.
						printChallan();
					}
				}
				break;
		}
	}
	
	/**
	 * Title-cases the first non-whitespace character after whitespace and lowercases every other
	 * character, keeping whitespace as it is. For example, "  BANK of  INDIA" becomes "  Bank Of
	 * India" and "STATE-BANK" becomes "State-bank", since a hyphen is not whitespace. Null returns
	 * null.
	 */
	public static String toTitleCase(SearchChallanActivity searchChallanActivity, String s) {
		if (s == null) {
			return null;
		}
		boolean whiteSpace = true;
		StringBuilder builder = new StringBuilder(s);
		// The length is fixed before the loop because setCharAt replaces characters in place and
		// never changes the length.
		final int builderLength = builder.length();
		
		for (int i = 0; i < builderLength; ++i) {
			char c = builder.charAt(i);
			if (whiteSpace) {
				if (!Character.isWhitespace(c)) {
					builder.setCharAt(i, Character.toTitleCase(c));
					whiteSpace = false;
				}
			} else if (Character.isWhitespace(c)) {
				whiteSpace = true;
			} else {
				builder.setCharAt(i, Character.toLowerCase(c));
			}
		}
		
		return builder.toString();
	}
	
	/**
	 * Handles the five payment-mode radio buttons. The bank option shows the bank spinner and
	 * reloads banks, leaving paymentCode as it was until a bank row is picked; each gateway option
	 * hides the spinner and sets fixed values. Unchecked or unknown views return before the reset
	 * at the end.
	 */
	public void onRadioButtonClicked(View view) {
		boolean checked = ((RadioButton) view).isChecked();
		if (view.getId() == R.id.rb_bank) {
				if (checked) {
					bankSpinner.setVisibility(View.VISIBLE);
					loadBanks();
				} else {
					return;
				}
		} else if (view.getId() == R.id.rb_sbiepay) {
				if (checked) {
					bankSpinner.setVisibility(View.GONE);
					// PG1, PG2, PG3 and SBI go with the sbiepay, pay_gov, bill_desk and upi_paypay
					// buttons, in that order.
					paymentCode = "PG1";
					bankName = "test";
				} else {
					return;
				}
		} else if (view.getId() == R.id.rb_pay_gov) {
				if (checked) {
					bankSpinner.setVisibility(View.GONE);
					paymentCode = "PG2";
					bankName = "test";
				} else {
					return;
				}
		} else if (view.getId() == R.id.rb_bill_desk) {
				if (checked) {
					bankSpinner.setVisibility(View.GONE);
					paymentCode = "PG3";
					bankName = "test";
				} else {
					return;
				}
		} else if (view.getId() == R.id.rb_upi_paypay) {
				if (checked) {
					bankSpinner.setVisibility(View.GONE);
					paymentCode = "SBI";
					bankName = "SBI";
				} else {
					return;
				}
		} else {
				return;
		}
		
		// Changing the mode hides any earlier result and clears amount, GRN and CIN, so the next
		// search starts clean.
		resultLayout.setVisibility(View.GONE);
		amountEdit.setText("");
		grnEdit.setText("");
		cinEdit.setText("");
	}
	
	//download the challan pdf and open it
	public final void printChallan() {
		// With no network, no request is made and the retry dialog opens; its Retry button comes
		// back here while the result layout is visible.
		if (utils.isNetworkAvailable(SearchChallanActivity.this)) {
			Response.Listener responseListener = new Response.Listener() {
				@Override
				public void onResponse(Object result) {
					String encodedPDF = (String) result;
					progressDialog.dismiss();
					if (encodedPDF != null && encodedPDF.length() > 0) {
						String base = encodedPDF;
						// The body is treated as Base64 only if it is non-empty, a multiple of 4
						// long, and has no spaces, tabs or line breaks. For example, a
						// 12-character body passes, while a 10-character one or any message with
						// spaces goes to the can't-print dialog.
						if (!base.equals("") && base.length() % 4 == 0 && !base.contains(" ") && !base.contains("\t") && !base.contains("\r") && !base.contains("\n")) {
							try {
								// Input that still isn't valid Base64 throws
								// IllegalArgumentException, which the catch below turns into the
								// notFound toast.
								byte[] pdfAsBytes = Base64.decode(encodedPDF, 0);
								// File is named after the GRN of the last search's result and is
								// overwritten (append is false) on each download.
								File pdfFile = new File(getExternalFilesDir(null), grn + ".pdf");
								// try-with-resources closes the stream even when write or flush
								// throws.
								try (FileOutputStream os = new FileOutputStream(pdfFile, false)) {
									os.write(pdfAsBytes);
									os.flush();
								}
								
								StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
								// An empty VmPolicy replaces any StrictMode VM checks for the
								// whole process, not only for this call.
								StrictMode.setVmPolicy(builder.build());
								// FileProvider gives a content URI under the authority package
								// name plus ".provider"; if no matching provider and path are
								// configured it throws IllegalArgumentException, which ends in the
								// notFound toast.
								Uri path = FileProvider.getUriForFile(SearchChallanActivity.this, getPackageName() + ".provider", pdfFile);
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(path, "application/pdf");
								intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								intent.addFlags(1);
								
								// The view intent is wrapped in a chooser; if no app handles PDFs,
								// the toast says so and nothing crashes.
								Intent intent1 = Intent.createChooser(intent, getResources().getString(R.string.openFile));
								try {
									startActivity(intent1);
								} catch (ActivityNotFoundException e) {
									Toast.makeText(SearchChallanActivity.this, R.string.no_pdf_reader_installed, Toast.LENGTH_LONG).show();
								}
							} catch (IOException | IllegalArgumentException e) {
								e.printStackTrace();
								Toast.makeText(SearchChallanActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
							}
						} else {
							String title = getResources().getString(R.string.echallanNotification);
							String message = getResources().getString(R.string.youCannotPrintTheChallan);
							String strCancel = getResources().getString(R.string.cancel);
							String strVerify = getResources().getString(R.string.verify);
							// A body that doesn't pass the Base64 check is taken to mean the
							// challan can't be printed, and the dialog's second button offers to
							// verify it.
							showDoubleButtonDialog2(SearchChallanActivity.this, title, message, strCancel, strVerify);
						}
					} else {
						Toast.makeText(SearchChallanActivity.this, getResources().getString(R.string.notFound), Toast.LENGTH_LONG).show();
					}
				}
			};
			
			Response.ErrorListener errorListener;
			errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					// The failure's toString() text is shown as is and the loading dialog is
					// closed.
					Toast.makeText(getApplicationContext(), volleyError.toString(), 0).show();
					progressDialog.dismiss();
				}
			};
			
			// The server gets the form fields from getParams, and the reply is read as the PDF in
			// Base64 text.
			StringRequest printChallanRequest = new StringRequest(1, "https://treasury-portal.example/echallan/challan/views/frmEpayEchallanPrint.php", responseListener, errorListener) {
				@Override
				public final Map<String, String> getParams() {
					Map<String, String> loginParams = new HashMap<>();
					// The GRN of the last search's result is sent as hcin_no.
					loginParams.put("hcin_no", grn);
					loginParams.put("OUTSIDE", "OUTSIDE");
					loginParams.put("REQUEST_TYPE", "MOBILE");
					return loginParams;
				}
			};
			
			((RequestQueue) ConfigHolder.getInstance(getApplicationContext()).delegate).add(printChallanRequest);
			
			// Made after queuing, like in loadDepartments; both listeners above dismiss it.
			progressDialog = new ProgressDialog(SearchChallanActivity.this);
			progressDialog.setMessage(getResources().getString(R.string.loading));
			progressDialog.show();
			progressDialog.setCancelable(true);
			
		} else {
			String pleaseCheckInternetConnection;
			pleaseCheckInternetConnection = getResources().getString(R.string.plsConnectToInternet);
			String strRetry = getResources().getString(R.string.retry);
			String strCancel = getResources().getString(R.string.cancel);
			String strInternetError = getResources().getString(R.string.noInternetConnection);
			showDoubleButtonDialog(SearchChallanActivity.this, strInternetError, pleaseCheckInternetConnection, strCancel, strRetry);
		}
	}
	
	/**
	 * A dialog that can't be cancelled and has two buttons: the first only dismisses it, and the
	 * second hands this activity and the dialog to SearchChallanPendingListener.
	 */
	private void showDoubleButtonDialog2(SearchChallanActivity activity, String title, String message, String leftBtnTxt, String rightBtnTxt) {
		final Dialog dialog = new Dialog(activity);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.custom_dialog_double_btn);
		
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView tvTitle = dialog.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		TextView tvMsg = dialog.findViewById(R.id.tv_msg);
		tvMsg.setText(message);
		
		TextView btnFirst = dialog.findViewById(R.id.btn_first);
		btnFirst.setText(leftBtnTxt);
		btnFirst.setOnClickListener(new DismissOnlyDialogListener(dialog));
		
		TextView btnSecond = dialog.findViewById(R.id.btn_second);
		btnSecond.setText(rightBtnTxt);
		btnSecond.setOnClickListener(new SearchChallanPendingListener(activity, dialog));
		
		dialog.show();
	}
	
	// generate captcha
	public static String generateCaptcha() {
		Random randomGen = new Random();
		// The 62-character alphabet holds digits, uppercase and lowercase letters, so each of the
		// 6 characters is drawn evenly and there are 62^6 = 56,800,235,584 possible captchas.
		final String CAPTCHA = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZqwertyuiopasdfghjklzxcvbnm";
		String retValue;
		StringBuilder sb = new StringBuilder(6);
		for (int i = 0; i < 6; i++)
			sb.append(CAPTCHA.charAt(randomGen
					
					.nextInt(CAPTCHA.length())));
		retValue = sb.toString();
		return retValue;
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The action bar's home arrow, turned on in onCreate, acts as Back.
		if (itemId == android.R.id.home) {
			onBackPressed();
			
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// Runs on every resume, including right after onCreate; with no stored UserName nothing
		// happens.
		SharedPreferences logoutPreference = getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE);
		if (logoutPreference.contains("UserName")) {
			String getLoginSession = logoutPreference.getString("SessionExpTime", "");
			String dateTimeFormat = "dd/M/yyyy h:mm";
			
			Calendar currentTimeStamp = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(dateTimeFormat);
			// SessionExpTime and the pattern dd/M/yyyy h:mm are passed to
			// DialogUtils.compareFormattedDate, and a positive result counts as an expired
			// session.
			int timeDiffInMin = DialogUtils.compareFormattedDate(currentTimeStamp, sdf, getLoginSession);
			if (timeDiffInMin > 0) {
				SharedPreferences.Editor logoutEditor = getSharedPreferences("spLoginInfo", MODE_PRIVATE).edit();
				// The whole of spLoginInfo is cleared before the dialog appears, so the login is
				// gone even if the dialog is never answered.
				logoutEditor.clear().commit();
				String title = getResources().getString(R.string.sessionExpire);
				String message = getResources().getString(R.string.pleaseLoginagain);
				String pleaseCheckInternetConnection = getResources().getString(R.string.ok);
				final Dialog dialog = new Dialog(this);
				// The dialog can't be cancelled, so Back does nothing and the only way out is OK,
				// handled by SearchChallanDashboardClickListener.
				dialog.setCancelable(false);
				dialog.setContentView(R.layout.custom_dialog_single_btn);
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialog.getWindow().setAttributes(lp);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				TextView tvTitle = dialog.findViewById(R.id.tv_title);
				tvTitle.setText(title);
				TextView tvMsg = dialog.findViewById(R.id.tv_msg);
				tvMsg.setText(message);
				TextView btnOk = dialog.findViewById(R.id.btn_first);
				btnOk.setText(pleaseCheckInternetConnection);
				btnOk.setOnClickListener(new SearchChallanDashboardClickListener(this, dialog));
				dialog.show();
			}
		}
	}
}
