/*
 * A styled dialog that edits one value. In number mode (hintText null) the typed text is parsed to
 * a float and passed to onNumberConfirm. After setPasward it switches to text mode: the raw text,
 * plus "|" and the selected remark when remarks are shown, goes to onTextConfirm. Setters may run
 * before or after onCreate; they store the value and also update the views when those views exist.
 * Showing dims the activity window and dismissing restores it.
 */
package com.zalrivik.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivik.ui.R;
import com.zalrivik.ui.util.KeyboardUtils;
import com.zalrivik.ui.util.WindowDimmer;

import java.util.ArrayList;

/**
 * 数字编辑对话框
 *
 */
public class NumberEditDialog extends Dialog {
    private Activity activity;

    private Spinner remarkSpinner;
    /**
     * Controls whether the remark spinner is visible and whether a remark is appended in text
     * mode. It also turns off IME-action submit.
     */
    private boolean showRemark = false;
    private ArrayList<String> remarks = new ArrayList<>();
    /**
     * Tracks the spinner selection. It starts as the first remark that was passed in.
     */
    private String selectedRemark = "";
    private StringSpinnerAdapter adapter;

    private EditText editText;
    private TextView tipsText;
    private Button confirmButton;
    private ImageView closeButton;
    /**
     * When non-null, the dialog is in text mode instead of number mode.
     */
    private String hintText;
    private float defaultValue;
    private String batchNumber;
    private NumberEditCallback callback;
	
    public NumberEditDialog(Activity activity) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
    }
    /**
     * Shared by the confirm button and the IME action. The dialog closes only on success; a number
     * that fails to parse clears the field and shows a toast.
     */
    private void submit(){
  		if(hintText == null){
  			try {
  				float number = Float.parseFloat(editText.getText().toString());
              	callback.onNumberConfirm(editText, number);
              	 dismiss();
  			} catch (NumberFormatException e) {
  				// Puts the text that was typed in the toast.
  				String typed = editText.getText().toString();
  				editText.setText("");
  				Toast.makeText(activity, typed+"是错误的数字，修改失败", Toast.LENGTH_SHORT).show();
  			}
		}else{
			// For example, text "abc" with remark "R1" shown gives "abc|R1". When remarks are
			// hidden, the result is just "abc".
			callback.onTextConfirm(editText,editText.getText().toString()+(showRemark?("|"+selectedRemark):(""))); 
			dismiss();
		}

      }
    public void setNumber(float defaultValue, NumberEditCallback callback) {
        this.callback = callback;
        this.defaultValue = defaultValue;
        // editText is null until onCreate runs. Before that, the value is applied when onCreate
        // runs.
        if(this.editText != null) {
        	this.editText.setText(String.valueOf(this.defaultValue));
        	this.editText.selectAll();        	
        }
    }
	public void setBatchNumber(String batchNumber) {
		this.batchNumber = batchNumber;
        if(this.tipsText != null) {
        	this.tipsText.setVisibility(View.VISIBLE);
        	// tipsText is made visible only here. onCreate sets its text without changing its
        	// visibility.
        	this.tipsText.setText("批号："+this.batchNumber);
        }
	}

	public void setRemarks(boolean allowEmpty, ArrayList<String> remarks) {
		// The allowEmpty argument is what controls remark visibility.
		this.showRemark = allowEmpty;

		if(remarks != null) {
			this.remarks.clear();
			this.remarks.addAll(remarks);
			// The list is copied, and the first entry becomes the default selection.
			selectedRemark = this.remarks.get(0);
		}

		// After onCreate, the adapter is rebuilt over the copied list and visibility is refreshed.
		// The selection listener is attached only in onCreate.
		if(this.remarkSpinner != null) {
			adapter = new StringSpinnerAdapter(activity, this.remarks);
			remarkSpinner.setAdapter(adapter);
			remarkSpinner.setVisibility(this.showRemark ? View.VISIBLE : View.GONE);
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_num_edit);
        
        remarkSpinner = (Spinner)findViewById(R.id.spn_remark);
        editText = (EditText)findViewById(R.id.et_editnum);
        tipsText = (TextView)findViewById(R.id.tv_edittips);
        confirmButton = (Button)findViewById(R.id.btn_confirm);
		closeButton = (ImageView)findViewById(R.id.ivClose);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
				// Dismissing hides the keyboard and restores full window opacity.
				KeyboardUtils.hideKeyboard(activity, editText);
				WindowDimmer.create(activity).undim();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
				KeyboardUtils.hideKeyboard(activity, editText);
				// Showing keeps the keyboard hidden and dims the activity behind the dialog.
				WindowDimmer.create(activity).dim();
            }
        });
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
        KeyboardUtils.setImeActionListener(editText, new KeyboardUtils.ImeActionCallback() {
            @Override
            public void onImeAction() {
            	// With remarks shown, only the confirm button submits.
            	if(!showRemark) {
            		submit();            		
            	}
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
        		submit();
            }
        });
        // Fields set before creation are applied here. In text mode the default number is replaced
        // by an empty field showing the hint.
        editText.setText(String.valueOf(defaultValue));
        editText.selectAll();
        tipsText.setText("批号："+batchNumber);
        if(hintText!=null) {
        	editText.setHint(hintText);
        	editText.setText(""); 
        }
        remarkSpinner.setVisibility(showRemark ? View.VISIBLE : View.GONE);

        // The spinner adapter is installed here only if remarks were enabled before the dialog
        // was created. The selection listener is always attached.
        if(showRemark) {
        	adapter = new StringSpinnerAdapter(activity, remarks);
            remarkSpinner.setAdapter(adapter);
        }
            remarkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Index into the dialog's own copy of the list, which is the same list the
                    // adapter displays.
                    selectedRemark = remarks.get(position);
                    Log.e("OK",selectedRemark);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
    }
 
    //切换为口令输入模式
    public void setPasward(NumberEditCallback callback) {
        // Switches to text mode with a password hint. If the view already exists, it clears the
        // current text.
        this.callback = callback;
        hintText = "输入高级口令";
        if(this.editText != null) {
        	this.editText.setText("");
        	this.editText.setHint(hintText);
        }	
    }
    /** 回调接口 */
    public interface NumberEditCallback {
        /**
         * 当点击确定后执行此方法
         * @param numText
         *            返回当前对话框显示的数量文本
         * @param value
         *            返回修改后的数字
         */
        void onNumberConfirm(EditText numText, float value);
        
        /**
         * 当点击确定后执行此方法
         * @param numText
         *            返回当前对话框显示的数量文本
         * @param value
         *            返回输入的文本
         */
        void onTextConfirm(EditText numText, String value);
    }
}
