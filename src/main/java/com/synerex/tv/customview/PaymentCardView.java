/*
 * Builds a payment form for prepaid mobile cards, sized from the width and height the caller
 * passes in. An upper box holds three StateView buttons that act as a single choice of card type.
 * A lower box holds the PIN and serial text fields, and an image button sits under both boxes. The
 * choice listeners keep one button on and record its code in type_card. A click on the image
 * button reads both fields and, when neither is empty, passes type_card, PIN and serial to the
 * IPaymentView delegate; otherwise it shows a toast. All views are created once, in init, from the
 * constructor.
 */
package com.synerex.tv.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synerex.russiatv.R;
import com.synerex.tv.activity.MainActivity;
import com.synerex.tv.utils.Utils;

public class PaymentCardView extends RelativeLayout {

	Context context = null;
	Resources resources = null;
	int width = 0;
	int height = 0;
	EditText et_pin_card = null;
	EditText et_serial_card = null;
	ImageView paymentBtn = null;
	/**
	 * Starts as the code of the button that is created checked; each choice listener overwrites
	 * it, and the payment click reads it.
	 */
	String type_card = "VIETTEL";
	StringBuilder pin_card = null;
	StringBuilder serial_card = null;
	StateView viettelBtn = null;
	StateView vinaBtn = null;
	StateView mobiBtn = null;
	IPaymentView delegate = null;
	
	public static final int TEXT_COLOR =  -14127183;
	public static final int TEXT_COLOR_BORDER=  -14642693;
	
	/**
	 * width and height size the whole form, since every box, button and margin below is derived
	 * from them; delegate must be non-null before the payment button is clicked.
	 */
	public PaymentCardView(Context context, Resources resources, IPaymentView delegate,int width, int height) {

		super(context);
		this.context = context;
		this.resources = resources;
		this.width = width;
		this.height = height;
		this.delegate = delegate;
		init();
	}

	private void init(){
		this.setBackgroundColor(Color.TRANSPARENT);
		// Lua chon loai the
		int widthGroup = width * 23/24;
		RelativeLayout group1 = new RelativeLayout(context);
		group1.setId(1000);
		group1.setBackgroundResource(R.drawable.background_box_code_card);
		int heightGroup1 = height/2;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(widthGroup,heightGroup1);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Both boxes use a top margin of height/66.4, so height 664 gives a 10 px gap.
		lp.topMargin = (int)(height/66.4f);
		this.addView(group1, lp);
		// Create text Notify
		TextView selectCard = new TextView(context);
		selectCard.setId(999);
		selectCard.setTextColor(TEXT_COLOR);
		selectCard.setShadowLayer(1, 0, 0,TEXT_COLOR_BORDER);
		selectCard.setText("Chọn loại thẻ");
		selectCard.setTextSize(TypedValue.COMPLEX_UNIT_PX,MainActivity.configScreen.text_settings_content);
		
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		group1.addView(selectCard, lp);
		// Viettel
		viettelBtn = new StateView(context, null, true, R.drawable.viettel_active, R.drawable.viettel);
		// Clicking a button that is already on turns it off first, so the else branch flips it
		// back with changeState, and the choice can never be emptied. changeState and setState do
		// not call listeners, so no listener re-enters another.
		viettelBtn.setOnStateChangeListener(new IStateView() {

			@Override
			public void onStateChange(StateView stateView,boolean value) {
				if (value){
					mobiBtn.setState(false);
					vinaBtn.setState(false);
					type_card = "VIETTEL";
				}else{
					stateView.changeState();
				}
			}
		});

		// The card buttons and the payment button share this size: widthGroup 460 and heightGroup1
		// 332 give widthCard 200 and heightCard 79.
		int widthCard = (int)(widthGroup/2.3f);
		int heightCard = (int)(heightGroup1/4.2f);
		lp = new RelativeLayout.LayoutParams(widthCard,heightCard);
		lp.addRule(RelativeLayout.BELOW, selectCard.getId());
		lp.topMargin = (int)(heightGroup1/33.2f);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// RelativeLayout resolves BELOW against siblings in the same parent, so these ids only
		// need to differ among the children of group1.
		viettelBtn.setId(1000);
		group1.addView(viettelBtn, lp);
		// Vina
		vinaBtn = new StateView(context, null, false, R.drawable.vinaphone_active, R.drawable.vinaphone);
		vinaBtn.setId(1001);
		vinaBtn.setOnStateChangeListener(new IStateView() {

			@Override
			public void onStateChange(StateView stateView,boolean value) {
				if (value){
					mobiBtn.setState(false);
					viettelBtn.setState(false);
					type_card = "VNP";
				}else{
					stateView.changeState();
				}

			}
		});
		
		lp = new RelativeLayout.LayoutParams(widthCard,heightCard);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.BELOW,viettelBtn.getId());
		lp.topMargin = (int)(heightGroup1/33.2f);
		group1.addView(vinaBtn, lp);
		// Mobi
		mobiBtn = new StateView(context, null, false, R.drawable.mobi_active, R.drawable.mobi);
		mobiBtn.setId(1002);
		mobiBtn.setOnStateChangeListener(new IStateView() {

			@Override
			public void onStateChange(StateView stateView,boolean value) {
				if (value){
					vinaBtn.setState(false);
					viettelBtn.setState(false);
					type_card = "VMS";

				}else{
					stateView.changeState();
				}
			}
		});
		
		lp = new RelativeLayout.LayoutParams(widthCard,heightCard);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.BELOW,vinaBtn.getId());
		lp.topMargin = (int)(heightGroup1/33.2f);
		group1.addView(mobiBtn, lp);

		// Nhap ma the
		RelativeLayout group2 = new RelativeLayout(context);
		group2.setId(1001);
		// One third of the height: height 664 gives 221, so each text field below is 55 px high,
		// with 5 px gaps from 221/44.2.
		int heightGroup2 = (int)(height/3f);
		lp = new RelativeLayout.LayoutParams(widthGroup,heightGroup2);
		lp.addRule(RelativeLayout.BELOW,group1.getId());
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.topMargin = (int)(height/66.4f);
		this.addView(group2, lp);
		// Create text Notify
		TextView tv_pin_card = new TextView(context);
		tv_pin_card.setId(999);
		tv_pin_card.setTextColor(TEXT_COLOR);
		tv_pin_card.setShadowLayer(1, 0, 0,TEXT_COLOR_BORDER);
		tv_pin_card.setText("Mã thẻ");
		tv_pin_card.setTextSize(TypedValue.COMPLEX_UNIT_PX,MainActivity.configScreen.text_settings_content);
		
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		group2.addView(tv_pin_card, lp);
		// Edit pin card
		et_pin_card = new EditText(context);
		et_pin_card.setId(1000);
		et_pin_card.setBackgroundResource(R.drawable.input_pin_card);
		et_pin_card.setSingleLine();
		et_pin_card.setTextSize(TypedValue.COMPLEX_UNIT_PX,MainActivity.configScreen.text_settings_content);
		// The field width is 19/20 of the whole form, not of widthGroup: width 480 gives 456,
		// which fits inside the 460 px box.
		lp = new RelativeLayout.LayoutParams(width*19/20,heightGroup2/4);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.BELOW,tv_pin_card.getId());
		lp.topMargin = (int)(heightGroup2/44.2);
		group2.addView(et_pin_card,lp);
		// Create text Notify2
		TextView tv_serial_card = new TextView(context);
		tv_serial_card.setId(1001);
		tv_serial_card.setTextColor(TEXT_COLOR);
		tv_serial_card.setShadowLayer(1, 0, 0,TEXT_COLOR_BORDER);
		tv_serial_card.setText("Số Serial thẻ");
		tv_serial_card.setTextSize(TypedValue.COMPLEX_UNIT_PX,MainActivity.configScreen.text_settings_content);
		
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.BELOW,et_pin_card.getId());
		lp.topMargin = (int)(heightGroup2/44.2);
		group2.addView(tv_serial_card, lp);
		// Edit Serial card
		et_serial_card = new EditText(context);
		et_serial_card.setId(1002);
		et_serial_card.setBackgroundResource(R.drawable.input_pin_card);
		et_serial_card.setSingleLine();
		et_serial_card.setClickable(true);
		et_serial_card.setTextSize(TypedValue.COMPLEX_UNIT_PX,MainActivity.configScreen.text_settings_content);
		lp = new RelativeLayout.LayoutParams(width*19/20,heightGroup2/4);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.BELOW,tv_serial_card.getId());
		lp.topMargin = (int)(heightGroup2/44.2);
		group2.addView(et_serial_card,lp);
		
		// Moves input focus to the PIN field so typing starts there.
		group2.clearFocus();
		et_pin_card.requestFocus();
		// Dat nut thanh toan
		paymentBtn = new ImageView(context);
		lp = new RelativeLayout.LayoutParams(widthCard,heightCard);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.BELOW,et_serial_card.getId());
		lp.addRule(RelativeLayout.BELOW,group2.getId());
		
		StateListDrawable state = Utils.createStateList(resources, R.drawable.thanhtoan, R.drawable.thanhtoan_active);
		paymentBtn.setBackgroundDrawable(state);
		paymentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only exactly empty strings are rejected; a field holding only spaces passes, and
				// its text is sent unchanged.
				if (!et_pin_card.getText().toString().equals("")&&!et_serial_card.getText().toString().equals("")){
					String pin_card = et_pin_card.getText().toString();
					String serial_card = et_serial_card.getText().toString();
					// Sends whichever code the last choice listener stored, or VIETTEL if no other
					// button was chosen.
					delegate.buyWithMobileCard(type_card, pin_card, serial_card);
				}else{
					Toast.makeText(context, context.getString(R.string.info_no_pin_card), Toast.LENGTH_LONG).show();
				}

			}
		});
		this.addView(paymentBtn, lp);
	}
}
