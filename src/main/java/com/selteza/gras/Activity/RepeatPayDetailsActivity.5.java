package com.selteza.gras.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;
import com.selteza.gras.R;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import util.AppUtils;

/**
 * Repeat-payment screen split into department, payer and payment sections. It collects the period,
 * up to nine head-wise amounts, payer details and a payment mode, then checks them in a fixed
 * order before proceedToPayment.
 */
public class RepeatPayDetailsActivity extends BaseActivity{

	public static String lastSelectedPeriod;
	public TextView codeLabel6;
	public TextView row6ObjectView;
	public TextView codeLabel7;
	public TextView row7ObjectView;
	public TextView codeLabel8;
	public TextView deptDetailsTab;
	public TextView row8ObjectView;
	public TextView headerText;
	public TextView codeLabel9;
	public TextView paymentDetailsTab;
	public TextView row9ObjectView;
	public LinearLayout deptDetailsLayout;
	public EditText amountField1;
	public LinearLayout fromToDateLayout;
	public EditText amountField2;
	public RadioButton epaymentRadio;
	public LinearLayout accDetailsLayout;
	public EditText amountField3;
	public LinearLayout payerDetailsLayout;
	public EditText amountField4;
	public TextView deptNextLink;
	public LinearLayout caseLayout;
	public EditText amountField5;
	public TextView payerPrevLink;
	public EditText amountField6;
	public TextView payerNextLink;
	public TextView deptText;
	public EditText amountField7;
	public TextView paymentPrevLink;
	public TextView messageText;
	public EditText amountField8;
	public TextView districtText;
	public EditText amountField9;
	public Spinner talukaSpinner;
	public EditText edtAmountTen;
	public Spinner officeSpinner;
	public EditText edtAmountEleven;
	public Spinner schemeSpinner;
	public EditText edtAmountTwelve;
	public Spinner finYearSpinner;
	public EditText address1Field;
	public Spinner periodSpinner;
	public EditText address2Field;
	public Spinner monthsSpinner;
	public EditText address3Field;
	public Spinner formSpinner;
	public EditText edtAmountSixteen;
	public String department;
	public EditText edtAmountSeventeen;
	public String deptCode;
	public EditText edtAmountEighteen;
	public String loggedUserName;
	public String typeCode;
	public String deptRefId;
	public SharedPreferences prefs;
	public String pan;
	public String districtName;
	public String payerName;
	public String districtCode;
	public String address1;
	public String subTreasuryCode;
	public String address2;
	public String agencyName;
	public String address3;
	public String officeCode;
	public String pinCode;
	public LinearLayout row1Layout;
	public String mobileNumber;
	public LinearLayout articleLayout;
	public String remarks;
	public String schemeDesc;
	public LinearLayout amountLayout;
	public Spinner bankSpinner;
	public LinearLayout dateLayout;
	public EditText captchaField;
	public LinearLayout periodLayout;
	public LinearLayout detailsLayout;
	public String selectedMonth;
	public LinearLayout buttonLayout;
	public String selectedForm;
	public LinearLayout row8Layout;
	public String pgCode;
	public int dateYear;
	public LinearLayout row9Layout;
	public String selectedBank;
	public int dateMonth;
	public TextView codeLabel1;
	public String captchaInput;
	public int bankIndex;
	public TextView row1ObjectView;
	public TextView captchaLabel;
	public EditText edtSearchOne;
	public TextView codeLabel2;
	public Button submitButton;
	public EditText edtSearchTwo;
	public TextView row2ObjectView;
	public Button btnCancel;
	public Long amount;
	public TextView codeLabel3;
	public TextView messageView;
	public TextView row3ObjectView;
	public TextView codeLabel4;
	public TextView row4ObjectView;
	public TextView codeLabel5;
	public TextView row5ObjectView;
	public AppUtils connectionHelper = new AppUtils();
	/**
	 * Holds the section to show: "DeptDetails", "PayerDetails" or "PaymentDetails". Every
	 * navigation sets it before calling showSelectedSection.
	 */
	public String pendingPage = "";
	public String paymentType = "";
	public String fromDateValue = "";
	public String selectedFinYearValue = "";
	public String selectedYear = "";
	public String selectedPayValue = "";
	public String periodCode = "";
	public String majorHead = "";
	public String objectCode1 = "";
	public String amountValue1 = "";
	public String objectCode2 = "";
	public String amountValue2 = "";
	public String objectCode3 = "";
	public String amountValue3 = "";
	public String objectCode4 = "";
	public String amountValue4 = "";
	public String objectCode5 = "";
	public String amountValue5 = "";
	public String objectCode6 = "";
	public String amountValue6 = "";
	public String objectCode7 = "";
	public String amountValue7 = "";
	public String objectCode8 = "";
	public String amountValue8 = "";
	public String objectCode9 = "";
	public String amountValue9 = "";
	public String row1SchemeCode = "";
	public String objectName1 = "";
	public String row2SchemeCode = "";
	public String objectName2 = "";
	public String row3SchemeCode = "";
	public String objectName3 = "";
	public String row4SchemeCode = "";
	public String objectName4 = "";
	public String row5SchemeCode = "";
	public String objectName5 = "";
	public String row6SchemeCode = "";
	public String objectName6 = "";
	public String row7SchemeCode = "";
	public String objectName7 = "";
	public String row8SchemeCode = "";
	public String objectName8 = "";
	public String row9SchemeCode = "";
	public String objectName9 = "";
	public String errorCode = "";
	public final ArrayList<HashMap<String, String>> counterBankRows = new ArrayList<HashMap<String, String>>();
	public ArrayList<String> talukaNames = new ArrayList<String>();
	public final ArrayList<HashMap<String, String>> officeList = new ArrayList<HashMap<String, String>>();
	public ArrayList<String> officeNames = new ArrayList<String>();
	public final ArrayList<HashMap<String, String>> schemeList = new ArrayList<HashMap<String, String>>();
	public ArrayList<String> schemeNames = new ArrayList<String>();
	public final ArrayList<HashMap<String, String>> formRows = new ArrayList<HashMap<String, String>>();
	public final ArrayList<HashMap<String, String>> finYearRows = new ArrayList<HashMap<String, String>>();
	public ArrayList<String> finYearNames = new ArrayList<String>();
	public final ArrayList<HashMap<String, String>> bankList = new ArrayList<HashMap<String, String>>();
	public ArrayList<String> bankNames = new ArrayList<String>();
	public final ArrayList<HashMap<String, String>> formIdRows = new ArrayList<HashMap<String, String>>();
	public ArrayList<String> formNames2 = new ArrayList<String>();
	public Boolean hasTaluka;
	/**
	 * The chained assignment starts both hasPan and hasTaluka as FALSE.
	 */
	public Boolean hasPan = hasTaluka = Boolean.FALSE;
	/**
	 * These texts are compared literally in the period listener, and the letter codes set there
	 * are A, H, Q, M, S and O. Renaming an entry here without changing those comparisons sends it
	 * to the final else, which clears the period.
	 */
	public String[] periodOptions = { "Select Period", "Annual", "Half Yearly", "Quarterly", "Monthly","Specific Period","One Time/Adhoc"};
	/**
	 * Compared literally in the month listener. Both ranges map to periodCode "H".
	 */
	public String[] halfYearMonthOptions = { "Select Month", "April-September", "October-March"};
	/**
	 * Compared literally in the month listener. All four ranges map to periodCode "Q".
	 */
	public String[] quarterMonthOptions = { "Select Month", "April-June", "July-September","October-December","January-March"};
	public String activeAmountKey = "";
	public Bundle extras = null;
	public String mobileNumberDefault = "";

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repeat_pay_details);

		prefs = getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE);
		if (prefs.contains("UserName")) {
			loggedUserName = prefs.getString("UserName", "");
			mobileNumberDefault = prefs.getString("userMobNo","");
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().show();
		getSupportActionBar().setTitle(getResources().getString(R.string.repeatPayment));
		getSupportActionBar().setSubtitle("");
		deptDetailsTab = (TextView) findViewById(R.id.tv_dept_details);
		headerText = (TextView) findViewById(R.id.tv_payer_details);
		paymentDetailsTab = (TextView) findViewById(R.id.tv_payment_details);


		deptDetailsLayout = (LinearLayout) findViewById(R.id.ll_dept_details);
		payerDetailsLayout = (LinearLayout) findViewById(R.id.ll_payer_details);
		caseLayout = (LinearLayout) findViewById(R.id.ll_payment_details);
		accDetailsLayout = (LinearLayout) findViewById(R.id.ll_acc_details);
		messageView = (TextView) findViewById(R.id.tv_total);
		fromToDateLayout = (LinearLayout) findViewById(R.id.ll_from_to_date);
		edtSearchOne = (EditText) findViewById(R.id.edt_from_date);
		edtSearchTwo = (EditText) findViewById(R.id.edt_to_date);
		row1Layout = (LinearLayout) findViewById(R.id.ll_1);
		articleLayout = (LinearLayout) findViewById(R.id.ll_2);
		amountLayout = (LinearLayout) findViewById(R.id.ll_3);
		dateLayout = (LinearLayout) findViewById(R.id.ll_4);
		periodLayout = (LinearLayout) findViewById(R.id.ll_5);
		detailsLayout = (LinearLayout) findViewById(R.id.ll_6);
		buttonLayout= (LinearLayout) findViewById(R.id.ll_7);
		row8Layout= (LinearLayout) findViewById(R.id.ll_8);
		row9Layout= (LinearLayout) findViewById(R.id.ll_9);

		codeLabel1 = (TextView) findViewById(R.id.tv_code_1);
		row1ObjectView = (TextView) findViewById(R.id.tv_scheme_name_1);
		amountField1 = (EditText) findViewById(R.id.edt_amt_1);
		amountField1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// activeAmountKey tells the add-amount dialog which of the nine rows ("One" to
				// "Nine") the amount belongs to. It must be set before the dialog is shown.
				activeAmountKey = "One";
				showAddAmountDialog(RepeatPayDetailsActivity.this, codeLabel1.getText()+" - "+row1ObjectView.getText().toString(),	getResources().getString(R.string.cancel), getResources().getString(R.string.add));

			}
		});

		codeLabel2 = (TextView) findViewById(R.id.tv_code_2);
		row2ObjectView = (TextView) findViewById(R.id.tv_scheme_name_2);
		amountField2 = (EditText) findViewById(R.id.edt_amt_2);
		amountField2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				activeAmountKey = "Two";
				showAddAmountDialog(RepeatPayDetailsActivity.this, codeLabel2.getText()+" - "+row2ObjectView.getText().toString(),getResources().getString(R.string.cancel), getResources().getString(R.string.add));
			}
		});

		codeLabel3 = (TextView) findViewById(R.id.tv_code_3);
		row3ObjectView = (TextView) findViewById(R.id.tv_scheme_name_3);
		amountField3 = (EditText) findViewById(R.id.edt_amt_3);
		amountField3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				activeAmountKey = "Three";
				showAddAmountDialog(RepeatPayDetailsActivity.this, codeLabel3.getText()+" - "+row3ObjectView.getText().toString(),	getResources().getString(R.string.cancel), getResources().getString(R.string.add));
			}
		});

		codeLabel4 = (TextView) findViewById(R.id.tv_code_4);
		row4ObjectView = (TextView) findViewById(R.id.tv_scheme_name_4);
		amountField4 = (EditText) findViewById(R.id.edt_amt_4);
		amountField4.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				activeAmountKey = "Four";
				showAddAmountDialog(RepeatPayDetailsActivity.this, codeLabel4.getText()+" - "+row4ObjectView.getText().toString(),	getResources().getString(R.string.cancel), getResources().getString(R.string.add));
			}
		});

		codeLabel5 = (TextView) findViewById(R.id.tv_code_5);
		row5ObjectView = (TextView) findViewById(R.id.tv_scheme_name_5);
		amountField5 = (EditText) findViewById(R.id.edt_amt_5);
		amountField5.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				activeAmountKey = "Five";
				showAddAmountDialog(RepeatPayDetailsActivity.this, codeLabel5.getText()+" - "+row5ObjectView.getText().toString(),	getResources().getString(R.string.cancel), getResources().getString(R.string.add));
			}
		});

		codeLabel6 = (TextView) findViewById(R.id.tv_code_6);
		row6ObjectView = (TextView) findViewById(R.id.tv_scheme_name_6);
		amountField6 = (EditText) findViewById(R.id.edt_amt_6);
		amountField6.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				activeAmountKey = "Six";
				showAddAmountDialog(RepeatPayDetailsActivity.this, codeLabel6.getText()+" - "+row6ObjectView.getText().toString(),	getResources().getString(R.string.cancel), getResources().getString(R.string.add));
			}
		});

		codeLabel7 = (TextView) findViewById(R.id.tv_code_7);
		row7ObjectView = (TextView) findViewById(R.id.tv_scheme_name_7);
		amountField7 = (EditText) findViewById(R.id.edt_amt_7);
		amountField7.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				activeAmountKey = "Seven";
				showAddAmountDialog(RepeatPayDetailsActivity.this, codeLabel7.getText()+" - "+row7ObjectView.getText().toString(),	getResources().getString(R.string.cancel), getResources().getString(R.string.add));
			}
		});

		codeLabel8 = (TextView) findViewById(R.id.tv_code_8);
		row8ObjectView = (TextView) findViewById(R.id.tv_scheme_name_8);
		amountField8 = (EditText) findViewById(R.id.edt_amt_8);
		amountField8.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				activeAmountKey = "Eight";
				showAddAmountDialog(RepeatPayDetailsActivity.this, codeLabel8.getText()+" - "+row8ObjectView.getText().toString(),	getResources().getString(R.string.cancel), getResources().getString(R.string.add));
			}
		});

		codeLabel9 = (TextView) findViewById(R.id.tv_code_9);
		row9ObjectView = (TextView) findViewById(R.id.tv_scheme_name_9);
		amountField9 = (EditText) findViewById(R.id.edt_amt_9);
		amountField9.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				activeAmountKey = "Nine";
				showAddAmountDialog(RepeatPayDetailsActivity.this, codeLabel9.getText()+" - "+row9ObjectView.getText().toString(),	getResources().getString(R.string.cancel), getResources().getString(R.string.add));
			}
		});

		edtAmountTen = (EditText) findViewById(R.id.edt_tax_id);
		edtAmountEleven = (EditText) findViewById(R.id.edt_pan);
		edtAmountTwelve = (EditText) findViewById(R.id.edt_name);
		address1Field= (EditText) findViewById(R.id.edt_adr1);
		address2Field= (EditText) findViewById(R.id.edt_adr2);
		address3Field = (EditText) findViewById(R.id.edt_adr3);
		edtAmountSixteen = (EditText) findViewById(R.id.edt_pin);
		edtAmountSeventeen = (EditText) findViewById(R.id.edt_mobno);
		// The mobile field is filled in advance from the stored login mobile number. It is empty
		// when no user name is stored.
		edtAmountSeventeen.setText(mobileNumberDefault);
		edtAmountEighteen = (EditText) findViewById(R.id.edt_remarks);
		edtAmountTen.setHint(getResources().getString(R.string.deptId));
		edtAmountEighteen.setHint(getResources().getString(R.string.remarks));

		epaymentRadio = (RadioButton) findViewById(R.id.rb_epayment);
		captchaField = (EditText) findViewById(R.id.edt_captcha);

		deptDetailsTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pendingPage = "DeptDetails";
				showSelectedSection();
			}
		});
		headerText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pendingPage = "PayerDetails";
				showSelectedSection();
			}
		});
		paymentDetailsTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pendingPage = "PaymentDetails";
				showSelectedSection();
			}
		});

		RadioButton radioButton = (RadioButton) findViewById(R.id.rb_epayment);
		RadioButton upiRadioButton = (RadioButton) findViewById(R.id.rb_pay_across);
		RadioButton sbiWalletRadioButton = (RadioButton) findViewById(R.id.rb_sbi_epay);


		deptText = (TextView) findViewById(R.id.tv_dept);
		messageText = (TextView) findViewById(R.id.tv_pay_type);
		districtText = (TextView) findViewById(R.id.tv_district);

		// spnTaluka
		talukaSpinner = (Spinner) findViewById(R.id.spn_taluka);
		talukaNames = new ArrayList<String>();
		talukaNames.clear();
		talukaNames.add("Select Taluka");
		TalukaAdapter talukaAdapter = new TalukaAdapter(RepeatPayDetailsActivity.this,talukaNames);
		talukaSpinner.setAdapter(talukaAdapter);

		// spnOffice
		officeSpinner = (Spinner) findViewById(R.id.spn_office_name);
		officeNames = new ArrayList<String>();
		officeNames.clear();
		officeNames.add("Select Office");
		OfficeAdapter officeAdapter = new OfficeAdapter(RepeatPayDetailsActivity.this, officeNames);
		officeSpinner.setAdapter(officeAdapter);

		// spnScheme
		schemeSpinner = (Spinner) findViewById(R.id.spn_scheme_name);
		schemeNames = new ArrayList<String>();
		schemeNames.clear();
		schemeNames.add("Select Scheme");
		SchemeAdapter schemeAdapter = new SchemeAdapter(RepeatPayDetailsActivity.this,schemeNames);
		schemeSpinner.setAdapter(schemeAdapter);

		// spnFinYear
		finYearSpinner = (Spinner) findViewById(R.id.spn_year);
		finYearNames = new ArrayList<String>();
		finYearNames.clear();
		finYearNames.add("Select Year");
		FinYearAdapter allFinYearAdapter = new FinYearAdapter(RepeatPayDetailsActivity.this,finYearNames);
		finYearSpinner.setAdapter(allFinYearAdapter);

		// spnForm
		formSpinner = (Spinner) findViewById(R.id.spn_form_id);
		formNames2 = new ArrayList<String>();
		formNames2.clear();
		formNames2.add("Select Form");
		FormAdapter formAdapter = new FormAdapter(RepeatPayDetailsActivity.this,formNames2);
		formSpinner.setAdapter(formAdapter);

		// spnBank
		bankSpinner = (Spinner) findViewById(R.id.spn_bank);
		bankNames = new ArrayList<String>();
		bankNames.clear();
		bankNames.add("Select Bank");
		BankAdapter bankAdapter = new BankAdapter(RepeatPayDetailsActivity.this,bankNames);
		bankSpinner.setAdapter(bankAdapter);

		// spnMonth
		monthsSpinner = (Spinner) findViewById(R.id.spn_months);
		// spnPeriod
		periodSpinner = (Spinner) findViewById(R.id.spn_period);
		PeriodAdapter periodAdapter = new PeriodAdapter(RepeatPayDetailsActivity.this, periodOptions);
		periodSpinner.setAdapter(periodAdapter);

		periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedPayValue = parent.getItemAtPosition(position).toString();
				// A period can only be picked once a financial year is chosen. Without a year the
				// spinner goes back to the placeholder and the period is cleared. If that fires
				// the listener again, the placeholder lands in this same branch, so no loop forms.
				if (selectedYear.equals("Select Year") || selectedYear.equals("")) {
					periodSpinner.setSelection(0);
					selectedPayValue = "";
					periodCode = "";
				} else {

					// lastSelectedPeriod is static and earlier branches add one to it, so it is
					// always taken again from the first four characters of selectedYear before
					// use. A selectedYear shorter than four characters throws here, and a
					// non-numeric start makes the parseInt calls further down throw.
					lastSelectedPeriod = selectedYear.substring(0, 4);
					if (selectedPayValue.equals("Select Period")) {
						monthsSpinner.setVisibility(View.GONE);
						fromToDateLayout.setVisibility(View.GONE);
						selectedPayValue = "";
						periodCode = "";
						fromDateValue = "";
						selectedFinYearValue = "";
					} else if (selectedPayValue.equals("Annual")) {
						monthsSpinner.setVisibility(View.GONE);
						fromToDateLayout.setVisibility(View.GONE);
						periodCode = "A";
						selectedPayValue = "A";
						String fromAnnualDate = "01/04/";
						// Annual runs from 1 April of the start year to 31 March of the next. For
						// a start year of 2023: 01/04/2023 to 31/03/2024.
						fromDateValue = fromAnnualDate + lastSelectedPeriod;
						// The increment must come after fromDateValue is built, because the start
						// date uses the original year and the end date uses the next one.
						lastSelectedPeriod = String.valueOf(Integer.parseInt(lastSelectedPeriod) + 1);
						String endAnnualDate = "31/03/";
						selectedFinYearValue = endAnnualDate + lastSelectedPeriod ;
					} else if (selectedPayValue.equals("Half Yearly")) {
						// Half Yearly and Quarterly leave periodCode empty and have no dates until
						// a month range is picked in monthsSpinner, which then sets "H" or "Q".
						fromDateValue = ""; selectedFinYearValue = "";
						periodCode = "";
						selectedPayValue = "Half Yearly";
						monthsSpinner.setVisibility(View.VISIBLE);
						fromToDateLayout.setVisibility(View.GONE);
						//----------MonthSpinner
						monthsSpinner.setAdapter(new MonthAdapter(RepeatPayDetailsActivity.this, halfYearMonthOptions));
					} else if (selectedPayValue.equals("Quarterly")) {
						fromDateValue = ""; selectedFinYearValue = "";
						selectedPayValue = "Quarterly";
						periodCode = "";
						monthsSpinner.setVisibility(View.VISIBLE);
						fromToDateLayout.setVisibility(View.GONE);
						//----------MonthSpinner
						monthsSpinner.setAdapter(new MonthAdapter(RepeatPayDetailsActivity.this, quarterMonthOptions));
					} else if (selectedPayValue.equals("Monthly")) {
						fromDateValue = ""; selectedFinYearValue = "";
						selectedPayValue = "Monthly";
						periodCode = "M";
						monthsSpinner.setVisibility(View.VISIBLE);
						fromToDateLayout.setVisibility(View.GONE);
						//----------MonthSpinner
						monthsSpinner.setAdapter(new MonthAdapter(RepeatPayDetailsActivity.this, monthOptions));
					}  else if (selectedPayValue.equals("Specific Period")) {
						fromDateValue = ""; selectedFinYearValue = "";
						selectedPayValue = "Specific Period";
						periodCode = "S";
						monthsSpinner.setVisibility(View.GONE);
						fromToDateLayout.setVisibility(View.VISIBLE);
					}	else if (selectedPayValue.equals("One Time/Adhoc")) {
						fromDateValue = ""; selectedFinYearValue = "";
						selectedPayValue = "One Time/Adhoc";
						periodCode = "O";
						monthsSpinner.setVisibility(View.GONE);
						fromToDateLayout.setVisibility(View.GONE);
						// One Time/Adhoc starts on 1 April of the start year and always ends on
						// 31/03/2099, whatever year is chosen.
						fromDateValue = "01/04/"+lastSelectedPeriod;
						String endYearAdhoc = "31/03/";
						selectedFinYearValue = endYearAdhoc + "2099";
					}	else
					{
						fromDateValue = ""; selectedFinYearValue = "";
						monthsSpinner.setVisibility(View.GONE);
						fromToDateLayout.setVisibility(View.GONE);
						selectedPayValue = "";
						periodCode = "";
					}
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		monthsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedMonth = parent.getItemAtPosition(position).toString();
				// Picking a month without a year sends the user back to the department section and
				// clears both period and month, so no period code or dates stay behind from an
				// earlier choice.
				if (selectedYear.equals("Select Year") || selectedYear.equals("")) {
					{
						finYearSpinner.requestFocusFromTouch();
					}
					pendingPage = "DeptDetails";
					showSelectedSection();
					periodSpinner.setSelection(0);
					selectedPayValue = "";
					periodCode = "";
					monthsSpinner.setSelection(0);
					selectedMonth = "";
				} else {
					// Taken again from selectedYear for the same reason as in the period listener.
					// Without this, a second pick of October-March or any January-March month
					// would move the year forward twice.
					lastSelectedPeriod = selectedYear.substring(0, 4);
					if (selectedMonth.equals("Select Month")) {
						selectedMonth = "";
						periodCode = "";
						fromDateValue = "";
						selectedFinYearValue = "";
					}  else if (selectedMonth.equals("April-September")) {
						periodCode = "H";
						String halfYearlyDate = "01/04/";
						fromDateValue = halfYearlyDate + lastSelectedPeriod ;
						String halfYearlyDate1 = "30/09/";
						selectedFinYearValue = halfYearlyDate1 + lastSelectedPeriod;
					} else if (selectedMonth.equals("October-March")) {
						periodCode = "H";
						String halfYearlyDate22 = "01/10/";
						fromDateValue = halfYearlyDate22 + lastSelectedPeriod ;
						lastSelectedPeriod = String.valueOf(Integer.parseInt(lastSelectedPeriod) + 1);
						String halfYearlyDate2 = "31/03/";
						selectedFinYearValue = halfYearlyDate2 + lastSelectedPeriod ;
					} else if (selectedMonth.equals("April-June")) {
						periodCode = "Q";
						String quarterlyDate = "01/04/";
						fromDateValue = quarterlyDate + lastSelectedPeriod ;
						String quarterlyDate1 = "30/06/";
						selectedFinYearValue = quarterlyDate1 + lastSelectedPeriod ;
					} else if (selectedMonth.equals("July-September")) {
						periodCode = "Q";
						String quarterlyDate2 = "01/07/";
						fromDateValue = quarterlyDate2 + lastSelectedPeriod ;
						String quarterlyDate3 = "30/09/";
						selectedFinYearValue = quarterlyDate3 + lastSelectedPeriod ;
					} else if (selectedMonth.equals("October-December")) {
						periodCode = "Q";
						String quarterlyDate4 = "01/10/";
						fromDateValue = quarterlyDate4 + lastSelectedPeriod;
						String quarterlyDate5 = "31/12/";
						selectedFinYearValue = quarterlyDate5 + lastSelectedPeriod;
					} else if (selectedMonth.equals("January-March")) {
						periodCode = "Q";
						lastSelectedPeriod = String.valueOf(Integer.parseInt(lastSelectedPeriod) + 1);
						String quarterlyDate6 = "01/01/";
						fromDateValue = quarterlyDate6 + lastSelectedPeriod;
						String quarterlyDate7 = "31/03/";
						selectedFinYearValue = quarterlyDate7 + lastSelectedPeriod ;
					}  else if (selectedMonth.equals("January")) {
						periodCode = "M";
						lastSelectedPeriod = String.valueOf(Integer.parseInt(lastSelectedPeriod) + 1);
						int mm1 = Integer.parseInt("1");
						// The day part of the end date is whatever calendarMonthIndex returns for
						// this month number. The end date is that day, then the two-digit month,
						// then the year.
						String year2=String.valueOf(calendarMonthIndex(mm1));
						String month3 = "01";
						String mdtae2 = "1";
						int dd2 = Integer.parseInt(mdtae2);
						// Month numbers below 10 get a leading zero so the date keeps the
						// dd/MM/yyyy shape. For example, 4 gives "04", and a start year of 2023
						// gives 01/04/2023.
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod ;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue ="01" + "/" + mdtae2 + "/" + lastSelectedPeriod;
						}
						selectedFinYearValue = year2+"/"+month3 + "/" + lastSelectedPeriod;
					} else if (selectedMonth.equals("February")) {
						periodCode = "M";
						lastSelectedPeriod = String.valueOf(Integer.parseInt(lastSelectedPeriod) + 1);
						int mm1 = Integer.parseInt("2");
						String year2=String.valueOf(calendarMonthIndex(mm1));
						String month3 = "02";
						String mdtae2 = "2";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue ="01" + "/" + mdtae2 + "/" + lastSelectedPeriod ;
						}
						selectedFinYearValue = year2+"/"+month3 + "/" + lastSelectedPeriod ;
					} else if (selectedMonth.equals("March")) {
						periodCode = "M";
						lastSelectedPeriod = String.valueOf(Integer.parseInt(lastSelectedPeriod) + 1);
						int mm1 = Integer.parseInt("3");
						String year2=String.valueOf(calendarMonthIndex(mm1));
						String month3 = "03";
						String mdtae2 = "3";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod ;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue = "01" + "/" + mdtae2 + "/" + lastSelectedPeriod ;
						}
						selectedFinYearValue = year2+"/"+month3 + "/" + lastSelectedPeriod ;
					} else if (selectedMonth.equals("April")) {
						periodCode = "M";
						int mm1 = Integer.parseInt("4");
						String year2=String.valueOf(calendarMonthIndex(mm1));
						String month3 = "04";
						String mdtae2 = "4";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod ;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue = "01" + "/" + mdtae2 + "/" + lastSelectedPeriod;
						}
						selectedFinYearValue = year2+"/"+month3 + "/" + lastSelectedPeriod ;
					} else if (selectedMonth.equals("May")) {
						periodCode = "M";
						int mm1 = Integer.parseInt("5");
						String year2=String.valueOf(calendarMonthIndex(mm1));
						String month3 = "05";
						String mdtae2 = "5";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue ="01/" + paddedMonth + "/" + lastSelectedPeriod ;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue = "01" + "/" + mdtae2 + "/" + lastSelectedPeriod ;
						}
						selectedFinYearValue = year2+"/"+month3 + "/" + lastSelectedPeriod ;
					} else if (selectedMonth.equals("June")) {
						periodCode = "M";
						int mm1 = Integer.parseInt("6");
						String year2=String.valueOf(calendarMonthIndex(mm1));
						String month3 = "06";
						String mdtae2 = "6";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue = "01" + "/" + mdtae2 + "/" + lastSelectedPeriod;
						}
						selectedFinYearValue = year2+"/"+month3 + "/" + lastSelectedPeriod ;
					} else if (selectedMonth.equals("July")) {
						periodCode = "M";
						int mm1 = Integer.parseInt("7");
						String month3 = "07";
						String year2=String.valueOf(calendarMonthIndex(mm1));
						String mdtae2 = "7";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod ;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue = "01" + "/" + mdtae2 + "/" + lastSelectedPeriod ;
						}
						selectedFinYearValue = year2+"/"+month3 + "/" + lastSelectedPeriod ;
					} else if (selectedMonth.equals("August")) {
						periodCode = "M";
						int mm1 = Integer.parseInt("8");
						String year2=String.valueOf(calendarMonthIndex(mm1));
						String month3 = "08";
						String mdtae2 = "8";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod ;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue = "01" + "/" + mdtae2 + "/" + lastSelectedPeriod ;
						}
						selectedFinYearValue = year2+"/"+month3 + "/" + lastSelectedPeriod ;
					}  else if (selectedMonth.equals("September")) {
						periodCode = "M";
						int mm1 = Integer.parseInt("9");
						String year2=String.valueOf(calendarMonthIndex(mm1));
						String month3 = "09";
						String mdtae2 = "9";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod ;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue = "01" + "/" + mdtae2 + "/" + lastSelectedPeriod;
						}
						selectedFinYearValue =year2+ "/"+month3 + "/" + lastSelectedPeriod ;
					} else if (selectedMonth.equals("October")) {
						periodCode = "M";
						int mm1 = Integer.parseInt("10");
						String year2=String.valueOf(calendarMonthIndex(mm1));
						String month3 = "10";
						String mdtae2 = "10";
						int dd2 = Integer.parseInt(mdtae2);
						// October to December are already two digits, so only the else branch
						// runs. For October and a start year of 2023 the start is 01/10/2023.
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod ;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue ="01" + "/" + mdtae2 + "/" + lastSelectedPeriod ;
						}
						selectedFinYearValue = year2+"/"+month3 + "/" + lastSelectedPeriod ;
					} else if (selectedMonth.equals("November")) {
						periodCode = "M";
						int mm1 = Integer.parseInt("11");
						String year2=String.valueOf(calendarMonthIndex(mm1));
						String month3 = "11";
						String mdtae2 = "11";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue = "01" + "/" + mdtae2 + "/" + lastSelectedPeriod ;
						}
						selectedFinYearValue =year2+ "/"+month3 + "/" + lastSelectedPeriod ;
					} else if (selectedMonth.equals("December")) {
						periodCode = "M";
						int mm1 = Integer.parseInt("12");
						String year2=String.valueOf(calendarMonthIndex(mm1));
						String month3 = "12";
						String mdtae2 = "12";
						int dd2 = Integer.parseInt(mdtae2);
						if (dd2 < 10) {
							mdtae2 = String.valueOf(dd2);
							String paddedMonth = "0" + mdtae2;
							fromDateValue = "01/" + paddedMonth + "/" + lastSelectedPeriod;
						} else {
							mdtae2 = String.valueOf(dd2);
							fromDateValue = "01" + "/" + mdtae2 + "/" + lastSelectedPeriod ;
						}
						selectedFinYearValue =year2+ "/"+month3 + "/" + lastSelectedPeriod ;
					}  else {
						selectedMonth = parent.getItemAtPosition(position).toString();
					}
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// captcha
		captchaLabel = (TextView) findViewById(R.id.tv_captcha);
		captchaLabel.setText(generateCaptcha());
		// ibRefresh
		ImageButton refreshButton = (ImageButton) findViewById(R.id.ib_refresh);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				captchaLabel.setText(generateCaptcha());
			}
		});

		edtSearchOne.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				prepareDatePicker(RepeatPayDetailsActivity.this);
				DatePickerDialog datePickerDialog = new DatePickerDialog(RepeatPayDetailsActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
											  int month, int day) {
							// DatePicker months start at zero, so one is added. Day and month are
							// padded to two digits. For example, day 5 of month index 2 in 2024
							// gives "05/03/2024".
							String enteredDate = String.format("%02d", day) + "/"
								+ String.format("%02d", month + 1)
								+ "/" + year;
							edtSearchOne.setText(enteredDate);

						}
					}, dateYear,  dateMonth, bankIndex);

				datePickerDialog.getDatePicker().getTouchables().get(0).performClick();

				datePickerDialog.show();
				Date today =new Date();
				Calendar calCurrentDate = Calendar.getInstance();

				calCurrentDate.setTime(today);
				// The latest date that can be picked is one calendar month before today. For
				// example, on 15 May the limit is 15 April. From 31 March, Calendar clamps to the
				// last day of February.
				calCurrentDate.add(Calendar.MONTH, -1);
				long maxDate = calCurrentDate.getTime().getTime();
				datePickerDialog.getDatePicker().setMaxDate(maxDate);
			}
		});


		edtSearchTwo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				prepareDatePicker(RepeatPayDetailsActivity.this);
				DatePickerDialog datePickerDialog = new DatePickerDialog(RepeatPayDetailsActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
											  int month, int day) {
							String enteredDate = String.format("%02d", day) + "/"
								+ String.format("%02d", month + 1)
								+ "/" + year;
							edtSearchTwo.setText(enteredDate);

						}
					}, dateYear,  dateMonth, bankIndex);

				datePickerDialog.getDatePicker().getTouchables().get(0).performClick();

				datePickerDialog.show();
				Date today =new Date();
				Calendar calCurrentDate = Calendar.getInstance();

				calCurrentDate.setTime(today);
				calCurrentDate.add(Calendar.MONTH, -1);
				long maxDate = calCurrentDate.getTime().getTime();
				datePickerDialog.getDatePicker().setMaxDate(maxDate);
			}
		});

		submitButton = (Button) findViewById(R.id.btn_save);
		btnCancel = (Button) findViewById(R.id.btn_reset);

		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The total comes from the text of messageView. An empty total gives 0, which the
				// zero check below rejects. Text that is not a whole number, such as "12.50",
				// makes Long.valueOf throw.
				Long enteredAmount = 0L;
				if(messageView.getText().length() > 0) {
					String amountString = messageView.getText().toString();
					Long parsedAmount = Long.valueOf(amountString);
					// Formatting a Long with "0.#" and parsing it back keeps the same whole
					// number. For example, 1500 gives "1500", which gives 1500.
					DecimalFormat df = new DecimalFormat("0.#");
					String formate = df.format(parsedAmount);
					enteredAmount = Long.parseLong(formate);
				}
				amount = enteredAmount;

				String captchaText = captchaLabel.getText().toString();
				captchaInput = captchaField.getText().toString();
				deptRefId = edtAmountTen.getText().toString();
				pan = edtAmountEleven.getText().toString();
				if (edtAmountEleven.getText().length()>0) {
					hasPan=true;
				}
				payerName = edtAmountTwelve.getText().toString();
				address1 = address1Field.getText().toString();
				address2 = address2Field.getText().toString();
				address3 = address3Field.getText().toString();
				pinCode = edtAmountSixteen.getText().toString();
				mobileNumber = edtAmountSeventeen.getText().toString();
				remarks = edtAmountEighteen.getText().toString();

				// Checks run in this order and stop at the first failure. Each department-side
				// failure switches back to the department section, so the user sees the field that
				// needs fixing.
				if (!connectionHelper.isValid(department)) {
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.plsSeldept), Toast.LENGTH_SHORT).show();
					pendingPage = "DeptDetails";
					showSelectedSection();
				} else if (!connectionHelper.isValid(paymentType)) {
					Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.plsSelPayType), Toast.LENGTH_SHORT).show();
					pendingPage = "DeptDetails";
					showSelectedSection();

				} else if (!connectionHelper.isValid(districtName)) {
					Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.plsSelDistrict), Toast.LENGTH_SHORT).show();
					pendingPage = "DeptDetails";
					showSelectedSection();

				} else if (!connectionHelper.isValid(agencyName)) {
					Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.plsSelOffice), Toast.LENGTH_SHORT).show();
					pendingPage = "DeptDetails";
					showSelectedSection();

				} else if (!connectionHelper.isValid(schemeDesc)) {
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.plsSelScheme), Toast.LENGTH_SHORT).show();
					pendingPage = "DeptDetails";
					showSelectedSection();

				} else if (!connectionHelper.isValid(selectedYear)) {
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.plsSelYear), Toast.LENGTH_SHORT).show();
					pendingPage = "DeptDetails";
					showSelectedSection();

				} else if (!connectionHelper.isValid(selectedPayValue)) {
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.plsSelPeriod), Toast.LENGTH_SHORT).show();
					pendingPage = "DeptDetails";
					showSelectedSection();

				} else if (!connectionHelper.isValidAmount(amount)) {
					pendingPage = "DeptDetails";
					showSelectedSection();
					Toast.makeText(getApplicationContext(),	getResources().getString(R.string.plsEnterAmt), Toast.LENGTH_SHORT).show();
				} else if (amount == 0) {
					pendingPage = "DeptDetails";
					showSelectedSection();
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.amtShouldGreter), Toast.LENGTH_SHORT).show();
				} else if (!connectionHelper.isValid(payerName)) {
					edtAmountTwelve.requestFocus();
					edtAmountTwelve.setError(getResources().getString(R.string.plsEnterFullName));
					pendingPage = "PayerDetails";
					showSelectedSection();
				} else if (!connectionHelper.isValidMobileNo(mobileNumber)) {
					edtAmountSeventeen.requestFocus();
					edtAmountSeventeen.setError(getResources().getString(R.string.plsEnterValidMoNo));
					pendingPage = "PayerDetails";
					showSelectedSection();
				} else if (edtAmountEighteen.getHint().equals(getResources().getString(R.string.partyDetails))&&(!connectionHelper.isValid(remarks))) {
					edtAmountEighteen.requestFocus();
					edtAmountEighteen.setError(getResources().getString(R.string.plsEnterPartyDetails));
					pendingPage = "PayerDetails";
					showSelectedSection();
				} else if (!connectionHelper.isValid(errorCode)) {
					epaymentRadio.setError(getResources().getString(R.string.selectPaymentMode));
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.selectPaymentMode), Toast.LENGTH_SHORT).show();
				} else if (!connectionHelper.isValid(captchaText)) {
					captchaField.requestFocus();
					captchaField.setError(getResources().getString(R.string.plsEnterAboveText));
				} else {
					epaymentRadio.setError(null);
					// The captcha must match the shown text exactly, including case.
					if (!captchaText.equals(captchaInput)) {
						captchaField.requestFocus();
						captchaField.setError(getResources().getString(R.string.plsEnterCorrectText));
					}else if (errorCode.equals("E")) {
						if (!connectionHelper.isValid(selectedBank)) {
							Toast.makeText(getApplicationContext(),getResources().getString(R.string.plsSelBank), Toast.LENGTH_SHORT).show();
							pendingPage = "PaymentDetails";
							showSelectedSection();
						} else{
							proceedToPayment();
						}
					} else if (errorCode.equals("M")) {
						if (!connectionHelper.isValid(selectedBank)) {
							Toast.makeText(getApplicationContext(),getResources().getString(R.string.plsSelBank),	Toast.LENGTH_SHORT).show();
							pendingPage = "PaymentDetails";
							showSelectedSection();
						} else if(amount<50){
							showErrorDialog(RepeatPayDetailsActivity.this, getResources().getString(R.string.paymentAcrossBank)/*title*/,
								getResources().getString(R.string.challanAmtCanNotBe), getResources().getString(R.string.ok));
						}else{
							proceedToPayment();
						}
					} else if (errorCode.equals("PG")) {
						proceedToPayment();
					}else if (errorCode.equals("U")) {
						// Mode "U" allows up to 100000 inclusive. A total of 100001 shows the UPI
						// limit dialog.
						if(amount>100000)	{
							showErrorDialog(RepeatPayDetailsActivity.this, getResources().getString(R.string.paymentWithUpi),
								getResources().getString(R.string.upiPayAmtCanNotBe), getResources().getString(R.string.ok));
						}
						else{
							proceedToPayment();
						}
					} else {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.selectPaymentMode), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		extras = getIntent().getExtras();
		if (extras != null)
		{
			// Values from the intent replace the user name read from preferences. If the key is
			// missing, the result is null.
			loggedUserName = extras.getString("userName");
			paymentType = extras.getString("paymentType");
			typeCode = extras.getString("paymentTypeCode");
			deptCode = extras.getString("deptCode");
			department = extras.getString("department");
			districtName = extras.getString("district");
			districtCode = extras.getString("districtCode");
			agencyName = extras.getString("office");
			String havingTaluka = extras.getString("isHaveTaluka");
			if (havingTaluka != null && !havingTaluka.isEmpty())
			{
				// Only "Y" turns the taluka step on. Any other non-empty value turns it off. A
				// missing or empty extra keeps the FALSE set at field declaration.
				hasTaluka = havingTaluka.equals("Y") ? Boolean.TRUE : Boolean.FALSE;
			}
			// With a taluka step, the talukas are loaded first. Without one, the taluka spinner is
			// hidden and offices are loaded directly. When there are no extras, neither list is
			// loaded.
			if (hasTaluka)
			{
				talukaSpinner.setVisibility(View.VISIBLE);
				loadTalukas();
			}
			else
			{
				talukaSpinner.setVisibility(View.GONE);
				loadOffices();
			}

			deptText.setText(department);
			messageText.setText(paymentType);
			districtText.setText(districtName);
		}

		//-----------------------Payment Type-----------------------------------------------
		talukaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes counterBankRows directly, so that list must line up with
				// talukaNames, including a row at index 0 for the "Select Taluka" entry.
				if (!parent.getItemAtPosition(position).toString().equals("Select Taluka"))
				{
					String subtreaCode = counterBankRows.get(position).get("trea_desc");
					subTreasuryCode = counterBankRows.get(position).get("sub_trea_code");
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});


		officeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// officeList must line up with officeNames, including the placeholder at position
				// 0, because the same position reads both lists.
				if (parent.getItemAtPosition(position).toString().equals("Select Office"))
				{
					agencyName = "";
					officeCode = "";
				}
				else
				{
					agencyName = officeList.get(position).get("tax_collecting_agency");
					officeCode = officeList.get(position).get("office_code");
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		//-------------------------------Scheme Name----------------------------------------
		schemeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String selectedSchemeName = parent.getItemAtPosition(position).toString();
				String selectedSchemeCode = "";
				// The selected scheme code is read from schemeList at the spinner position, so
				// schemeList must line up with schemeNames. When schemeList is empty the code
				// stays "", which matches no form row.
				if ( !schemeList.isEmpty()) {
					selectedSchemeCode = schemeList.get(position).get("scheme_code");
				}
				if (selectedSchemeName.equals("Select Scheme")) {
					schemeDesc = "";
					accDetailsLayout.setVisibility(View.GONE);
				} else {
					// Every form row with the selected scheme code fills the next free amount row,
					// up to nine. sCount counts the matches, not i, so rows fill in order with no
					// gaps. Matches after the ninth are skipped.
					int sCount = 1;
					for (int i = 0; i < formRows.size(); i++) {
						if (selectedSchemeCode.equals(formRows.get(i).get("scheme_code"))) {
							schemeDesc = formRows.get(position).get("scheme_desc");
							majorHead = formRows.get(position).get("scheme_code");
							// The major head is the first four characters of the scheme code. A
							// code shorter than four characters throws here.
							majorHead = majorHead.substring(0, 4);
							accDetailsLayout.setVisibility(View.VISIBLE);
							messageView.setText("");

							if (sCount == 1) {
								row1Layout.setVisibility(View.VISIBLE);
								codeLabel1.setText(formRows.get(i).get("scheme_code"));
								row1ObjectView.setText(formRows.get(i).get("object_name"));
								amountField1.setOnFocusChangeListener(focusListener);

								// Only an Enter key-down is consumed, and it confirms the amount.
								// Every other key returns false, so the EditText still handles
								// normal typing.
								amountField1.setOnKeyListener(new View.OnKeyListener() {
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										//If the keyevent is a key-down event on the "enter" button
										if (event.getAction() == KeyEvent.ACTION_DOWN &&
											(keyCode == KeyEvent.KEYCODE_ENTER)) {
											confirmAmount();
											return true;
										}
										return false;
									}
								});

								// The object code is stored as scheme code, a hyphen, then the
								// row's object_code.
								objectCode1 = codeLabel1.getText()+"-"+formRows.get(i).get("object_code");
								objectName1 = formRows.get(i).get("object_name");
								row1SchemeCode = formRows.get(i).get("scheme_code");
								// The amount text is read when the scheme is selected, so it holds
								// whatever the field showed at that moment.
								amountValue1 = amountField1.getText().toString();
							} else if (sCount == 2) {
								articleLayout.setVisibility(View.VISIBLE);
								codeLabel2.setText(formRows.get(i).get("scheme_code"));
								row2ObjectView.setText(formRows.get(i).get("object_name"));
								amountField2.setOnFocusChangeListener(focusListener);
								amountField2.setOnKeyListener(new View.OnKeyListener() {
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										//If the keyevent is a key-down event on the "enter" button
										if (event.getAction() == KeyEvent.ACTION_DOWN &&
											(keyCode == KeyEvent.KEYCODE_ENTER)) {
											confirmAmount();
											return true;
										}
										return false;
									}
								});
								objectCode2 = codeLabel2.getText()+"-"+formRows.get(i).get("object_code");
								objectName2 = formRows.get(i).get("object_name");
								row2SchemeCode = formRows.get(i).get("scheme_code");
								amountValue2 = amountField2.getText().toString();
							} else if (sCount == 3) {
								amountLayout.setVisibility(View.VISIBLE);
								codeLabel3.setText(formRows.get(i).get("scheme_code"));
								row3ObjectView.setText(formRows.get(i).get("object_name"));
								amountField3.setOnFocusChangeListener(focusListener);
								amountField3.setOnKeyListener(new View.OnKeyListener() {
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										//If the keyevent is a key-down event on the "enter" button
										if (event.getAction() == KeyEvent.ACTION_DOWN &&
											(keyCode == KeyEvent.KEYCODE_ENTER)) {
											confirmAmount();
											return true;
										}
										return false;
									}
								});
								objectCode3 = codeLabel3.getText()+"-"+formRows.get(i).get("object_code");
								objectName3 = formRows.get(i).get("object_name");
								row3SchemeCode = formRows.get(i).get("scheme_code");
								amountValue3 = amountField3.getText().toString();
							} else if (sCount == 4) {
								dateLayout.setVisibility(View.VISIBLE);
								codeLabel4.setText(formRows.get(i).get("scheme_code"));
								row4ObjectView.setText(formRows.get(i).get("object_name"));
								amountField4.setOnFocusChangeListener(focusListener);
								amountField4.setOnKeyListener(new View.OnKeyListener() {
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										//If the keyevent is a key-down event on the "enter" button
										if (event.getAction() == KeyEvent.ACTION_DOWN &&
											(keyCode == KeyEvent.KEYCODE_ENTER)) {
											confirmAmount();
											return true;
										}
										return false;
									}
								});
								objectCode4 = codeLabel4.getText()+"-"+formRows.get(i).get("object_code");
								objectName4 = formRows.get(i).get("object_name");
								row4SchemeCode = formRows.get(i).get("scheme_code");
								amountValue4 = amountField4.getText().toString();
							} else if (sCount == 5) {
								periodLayout.setVisibility(View.VISIBLE);
								codeLabel5.setText(formRows.get(i).get("scheme_code"));
								row5ObjectView.setText(formRows.get(i).get("object_name"));
								amountField5.setOnFocusChangeListener(focusListener);
								amountField5.setOnKeyListener(new View.OnKeyListener() {
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										//If the keyevent is a key-down event on the "enter" button
										if (event.getAction() == KeyEvent.ACTION_DOWN &&
											(keyCode == KeyEvent.KEYCODE_ENTER)) {
											confirmAmount();
											return true;
										}
										return false;
									}
								});
								objectCode5 = codeLabel5.getText()+"-"+formRows.get(i).get("object_code");
								objectName5 = formRows.get(i).get("object_name");
								row5SchemeCode = formRows.get(i).get("scheme_code");
								amountValue5 = amountField5.getText().toString();
							} else if (sCount == 6) {
								detailsLayout.setVisibility(View.VISIBLE);
								codeLabel6.setText(formRows.get(i).get("scheme_code"));
								row6ObjectView.setText(formRows.get(i).get("object_name"));
								amountField6.setOnFocusChangeListener(focusListener);
								amountField6.setOnKeyListener(new View.OnKeyListener() {
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										//If the keyevent is a key-down event on the "enter" button
										if (event.getAction() == KeyEvent.ACTION_DOWN &&
											(keyCode == KeyEvent.KEYCODE_ENTER)) {
											confirmAmount();
											return true;
										}
										return false;
									}
								});
								objectCode6 = codeLabel6.getText()+"-"+formRows.get(i).get("object_code");
								objectName6 = formRows.get(i).get("object_name");
								row6SchemeCode = formRows.get(i).get("scheme_code");
								amountValue6 = amountField6.getText().toString();
							} else if (sCount == 7) {
								buttonLayout.setVisibility(View.VISIBLE);
								codeLabel7.setText(formRows.get(i).get("scheme_code"));
								row7ObjectView.setText(formRows.get(i).get("object_name"));
								amountField7.setOnFocusChangeListener(focusListener);
								amountField7.setOnKeyListener(new View.OnKeyListener() {
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										//If the keyevent is a key-down event on the "enter" button
										if (event.getAction() == KeyEvent.ACTION_DOWN &&
											(keyCode == KeyEvent.KEYCODE_ENTER)) {
											confirmAmount();
											return true;
										}
										return false;
									}
								});
								objectCode7 = codeLabel7.getText()+"-"+formRows.get(i).get("object_code");
								objectName7 = formRows.get(i).get("object_name");
								row7SchemeCode = formRows.get(i).get("scheme_code");
								amountValue7 = amountField7.getText().toString();
							} else if (sCount == 8) {
								row8Layout.setVisibility(View.VISIBLE);
								codeLabel8.setText(formRows.get(i).get("scheme_code"));
								row8ObjectView.setText(formRows.get(i).get("object_name"));
								amountField8.setOnFocusChangeListener(focusListener);
								amountField8.setOnKeyListener(new View.OnKeyListener() {
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										//If the keyevent is a key-down event on the "enter" button
										if (event.getAction() == KeyEvent.ACTION_DOWN &&
											(keyCode == KeyEvent.KEYCODE_ENTER)) {
											confirmAmount();
											return true;
										}
										return false;
									}
								});
								objectCode8 = codeLabel8.getText()+"-"+formRows.get(i).get("object_code");
								objectName8 = formRows.get(i).get("object_name");
								row8SchemeCode = formRows.get(i).get("scheme_code");
								amountValue8 = amountField8.getText().toString();
							} else if (sCount == 9) {
								row9Layout.setVisibility(View.VISIBLE);
								codeLabel9.setText(formRows.get(i).get("scheme_code"));
								row9ObjectView.setText(formRows.get(i).get("object_name"));
								amountField9.setOnFocusChangeListener(focusListener);
								amountField9.setOnKeyListener(new View.OnKeyListener() {
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										//If the keyevent is a key-down event on the "enter" button
										if (event.getAction() == KeyEvent.ACTION_DOWN &&
											(keyCode == KeyEvent.KEYCODE_ENTER)) {
											confirmAmount();
											return true;
										}
										return false;
									}
								});
								objectCode9 = codeLabel9.getText()+"-"+formRows.get(i).get("object_code");
								objectName9 = formRows.get(i).get("object_name");
								row9SchemeCode = formRows.get(i).get("scheme_code");
								amountValue9 = amountField9.getText().toString();
							}
							sCount++;
						}
					}
					// The form ids are loaded again on every real scheme choice, but not when the
					// placeholder is picked.
					loadFormIds();
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		//spnFinYear
		finYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedYear = parent.getItemAtPosition(position).toString();
				if (selectedYear.equals("Select Year")) {
					selectedYear = "";
				} else {
					// The spinner text is replaced by the fin_year_value at the same position in
					// finYearRows. The period and month listeners take the start year from that
					// value, not from the shown text.
					selectedYear = finYearRows.get(position).get("fin_year_value");
					loadFinYears();
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		formSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedForm = parent.getItemAtPosition(position).toString();
				// Any of the three placeholder texts counts as no form chosen.
				if (selectedForm.equals("Select Form") || selectedForm.equals("Select Case Type.") || selectedForm.equals("Select Article Code")) {
					selectedForm = "";
				} else {
					// When formIdRows is empty, selectedForm keeps the shown text instead of a
					// form id.
					if (!formIdRows.isEmpty()) {
						selectedForm = formIdRows.get(position).get("form_id");
					}

				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedBank = parent.getItemAtPosition(position).toString();
				if (selectedBank.equals("Select Bank")) {
					selectedBank = "";
				} else {
					// The bank name shown to the user is replaced by bank_name from bankList, and
					// pgCode is set from the same row. This needs bankList to line up with
					// bankNames.
					selectedBank = bankList.get(position).get("bank_name");
					pgCode = bankList.get(position).get("bank_code");
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		deptNextLink = (TextView) findViewById(R.id.tv_dept_next);
		payerPrevLink = (TextView) findViewById(R.id.tv_payer_prev);
		payerNextLink = (TextView) findViewById(R.id.tv_payer_next);
		paymentPrevLink = (TextView) findViewById(R.id.tv_payment_prev);

		deptNextLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pendingPage = "PayerDetails";
				showSelectedSection();
			}
		});
		payerPrevLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pendingPage = "DeptDetails";
				showSelectedSection();
			}

		});
		payerNextLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pendingPage = "PaymentDetails";
				showSelectedSection();
			}
		});
		paymentPrevLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pendingPage = "PayerDetails";
				showSelectedSection();
			}
		});

	}


}
