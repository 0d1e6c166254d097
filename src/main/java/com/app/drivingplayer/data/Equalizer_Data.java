package com.app.drivingplayer.data;

/* 이퀄라이저 Data 관리 */
public class Equalizer_Data {
	/**
	 * One equalizer preset: a name, five band levels, the radio check state and edit button
	 * visibility. Values are stored as given, with no range check.
	 */
	private String sName;
	private int nEq100Hz;
	private int nEq300Hz;
	private int nEq1KHz;
	private int nEq3KHz;
	private int nEq10KHz;	
	private boolean bEdit;
	private boolean checked;
	
		
	/**
	 * Constructor
	 * 
	 * @param _sName				- Equalizer name
	 * @param _nEq100Hz				- Equalizer 100Hz
	 * @param _nEq300Hz				- Equalizer 300Hz
	 * @param _nEq1KHz				- Equalizer 1KHz
	 * @param _nEq3KHz				- Equalizer 3KHz
	 * @param _nEq10KHz				- Equalizer 10KHz
	 * @param _checked				- Equalizer Radiobox checked
	 * @param _bEdit                - Equalizer button visible(Item)
	 * 
	 */	
	public Equalizer_Data(String _sName, int _nEq100Hz, int _nEq300Hz, int _nEq1KHz, int _nEq3KHz, int _nEq10KHz, boolean _checked, boolean _bEdit) {
		// Argument order puts _checked before _bEdit, the reverse of the field declarations.
		this.sName  = _sName;
		this.nEq100Hz  = _nEq100Hz;
		this.nEq300Hz = _nEq300Hz;
		this.nEq1KHz  = _nEq1KHz;
		this.nEq3KHz  = _nEq3KHz;
		this.nEq10KHz  = _nEq10KHz;
		this.checked  = _checked;
		this.bEdit  = _bEdit;
	};
	
	/**
	 * Equalizer name
	 * 
	 * @param None
	 * 
	 * @return equalizer name
	 */
	public String getName() {
		return sName;
	}
	
	/**
	 * Equalizer band value.
	 * 
	 * @param mode(0:100Hz, 1:300Hz, 2:1KHz, 3:3KHz, 4:10KHz)
	 * 
	 * @return band value, or 0 for an unknown mode
	 */
	public int getEQValue(int mode) {
	    // Maps 0..4 to the 100Hz, 300Hz, 1KHz, 3KHz and 10KHz bands. Any other mode, including a
	    // negative one, yields 0, which looks the same as a real 0 band level.
	    return mode == 0 ? nEq100Hz : mode == 1 ? nEq300Hz : mode == 2 ? nEq1KHz : mode == 3 ? nEq3KHz :  mode == 4 ? nEq10KHz : 0;
	}		
	
	/**
	 * Equalizer radiobox checked.
	 * 
	 * @param None
	 * 
	 * @return true or false
	 */
	public boolean getChecked() {
		return checked;
	}
	
	/**
	 * Equalizer radiobox check.
	 * 
	 * @param bCheck(true or false)
	 */
	public void setChecked(boolean bCheck)
	{		
		checked = bCheck;				
	}
	
	/**
	 * Equalizer button visible(Item)
	 * 
	 * @param None
	 * 
	 * @return true(visible) or false(gone)
	 */
	public boolean getEdit() {
		return bEdit;
	}		
}
