package com.ibm.vgj.wgs;

/**
* Abstract class for a range match validation table
* that is built over a pair of data array items.
* 
* <p>The range validation table comprises pairs of data elements.
* The first value in each pair represents the bottom of a range
* of values.  The second value in each pair represents the 
* top of a range.  The target value is checked against the
* data elements.  If the target is within any of the ranges,
* then it is valid.
*
* <p>This abstract superclass forms an infrastructure for classes
* that provide range matching target validation for long,
* BigNumber and String target values.
*
*/

public abstract class VGJRangeMatchValidTable extends VGJEditTable
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";

	public static final String                 VERSION         = "4.0";
	protected VGJDataItem secondValidationCol = null;
	
 
  /**
   * Table type 3 marks the table as range match for the VGJEditTable superclass.
   */
  protected VGJRangeMatchValidTable(String newName, VGJApp pgm,
  	 int newNumItems, int newRowLen, boolean doKeepAfterUse) 
  {
  	 // table type 3: range match
  	 super(newName, pgm, newNumItems, newRowLen,
                doKeepAfterUse, (byte) 3);
  } 
 
  
  // Lets the subclass supply the column holding the
  // upper bounds of the ranges. Called during setup().
  
  protected abstract VGJDataItem getSecondValidationColumn();
  
  // ----------------------------------------------
  // ---    Final Bind/Initialization Methods    ---
  // ----------------------------------------------
  
  @Override
  public final void setup()
  throws VGJResourceAccessException  
  {
  	super.setup();
  	// The upper-bound column is fetched only after super.setup(), so a subclass can rely on the
  	// table being bound when it supplies it. Before setup runs, the field is null and toString()
  	// would throw.
  	secondValidationCol = getSecondValidationColumn();
  }
  
  // -------------------------------------------------------
  // ---    Diagnostic Display Method                    ---
  // -------------------------------------------------------
  
  @Override
  public String toString()
  {
  	return ("[VGJRangeMatchValidTable] secondValidationCol=" +
  		secondValidationCol.getName() + "\n" +
  		super.toString());
  }
  

  // -------------------------------------------------
  // ---    Validation routines for Range Tables   ---
  // -------------------------------------------------

  

	/**
	 * Checks whether the value passed lies within any of the ranges
	 * of the validation table, loading the table first if needed.
	 * Sets EZETST to the number of the matching row (from 1), or to 0 if
	 * no range matches.
	 * 
	 * @param targetVal is the data value to be checked in the validation table.
	 * @return boolean indicating whether or not the value is validated
	 */

	 @Override
	 public final boolean validateValue(long targetVal)
	 						throws VGJDataFormatException,
	                               VGJItemCompareException,
	                               VGJResourceAccessException
	 {
	 // Loading on demand means the first validation may trigger setup, which can throw
	 // VGJResourceAccessException. That exception is declared, not swallowed.
	 if (!isLoaded()) setup();
	 
	 boolean found = false;
	 int i = 0;

	 // -- The comparison is done with the validation column items
	 // -- treated polymorphically as VGJDataItems. Each item can only be
	 // -- of one of two comparable types: VGJCha or VGJNumericItem.
	 // -- Based upon the types of the column items we
	 // -- use the comparison methods
	 // -- most appropriate for our column item's runtime type.
	 //
	 // long targetval is treated as a number.
	 //
	 //   TABLE{firstValidationcol:secondValidationCol}
	 //   firstValidationcol <= TARGET AND
	 //   secondValidationCol >= TARGET
	 //     -- good check
	 //    other column types  -- Error
      
	 try
	 {
	 	 // A row matches when low <= target <= high, inclusive at both ends. The first matching
	 	 // row wins, and its index stays in i after the break.
	 	 if (firstValidationCol instanceof VGJCha)
	 	 {
	 	 	 VGJCha chaItem1 = (VGJCha)firstValidationCol;
	 	 	 if (secondValidationCol instanceof VGJCha)
	 	 	 {
	 	 	 	 VGJCha chaItem2 = (VGJCha)secondValidationCol;
	 	 	 	 for (i = 0; i < chaItem1.getOccurs(); i++)
	 	 	 	 	{
	 	 	 	 	try
	 	 	 	 	 {
	 	 	 	 	 	// Against a character column, the long is compared as its decimal text.
	 	 	 	 	 	// "9" then sorts after "10", so character bounds order by collation, not
	 	 	 	 	 	// by numeric value.
	 	 	 	 	 	if (chaItem1.compareTo(i,
	 	 	 	 	 		Long.toString(targetVal)) <= 0
	 	 	 	 	 	  &&
	 	 	 	 	 	   chaItem2.compareTo(i,
	 	 	 	 	 		Long.toString(targetVal)) >= 0)
	 	 	 	 	 	{
	 	 	 	 	 	 	found = true;
	 	 	 	 	 	 	break;
	 	 	 	 	 	}
	 	 	 	 	 }
	 	 	 	 	catch (VGJInvalidIndexException iiExc)
	 	 	 	 	 {}
	 	 	 	 	catch (VGJResourceAccessException raExc)
	 	 	 	 	 {}
	 	 	 	}
	 	 	}
	 	else if (secondValidationCol instanceof VGJNumericItem)
	 	{
	 	 	 VGJNumericItem numItem = (VGJNumericItem)secondValidationCol;
	 	 	 for (i = 0; i < chaItem1.getOccurs(); i++)
	 	 	 	{
	 	 	 	try
	 	 	 	 {
	 	 	 	 	if (chaItem1.compareTo(i,
	 	 	 	 		Long.toString(targetVal)) <= 0
	 	 	 	 	  &&
	 	 	 	 	   numItem.compareTo(i,
	 	 	 	 		targetVal) >= 0)
	 	 	 	 	{
	 	 	 	 	 	found = true;
	 	 	 	 	 	break;
	 	 	 	 	}
	 	 	 	 }
	 	catch (VGJInvalidIndexException iiExc)
	 	 {}
	catch (VGJResourceAccessException raExc)
	 {}
	 }
	 }
	 else
	 	 {
	 	 	 Object[] subs = new Object[3];
	 	 	 subs[0] = super.getName();
	 	 	 subs[1] = secondValidationCol.getName();
	 	 	 subs[2] = "?";
	 	 	 // Any column type other than character or numeric is a compare error, reported with
	 	 	 // the table and the offending column names.
	 	 	 throw new VGJItemCompareException(this,"VGJ0320E", subs);
	 	 }
 }
	 else if (firstValidationCol instanceof VGJNumericItem)
	 {
	 VGJNumericItem numItem1 = (VGJNumericItem)firstValidationCol;
	 if (secondValidationCol instanceof VGJCha)
	 	 {
	 VGJCha chaItem = (VGJCha)secondValidationCol;
	 	 for (i = 0; i < numItem1.getOccurs(); i++)
	 	 	 {
	 	 	try
	 	 	 {
	 if (numItem1.compareTo(i,
	 	targetVal) <= 0
 &&
 chaItem.compareTo(i,
	 	Long.toString(targetVal)) >= 0)
	 	{
	 	found = true;
	 	break;
	 	}
	 }
		catch (VGJInvalidIndexException iiExc)
	 	{}
 catch (VGJResourceAccessException raExc)
	{}
		 }
		 }
 else if (secondValidationCol instanceof VGJNumericItem)
	 {
VGJNumericItem numItem2 = (VGJNumericItem)secondValidationCol;
for (i = 0; i < numItem1.getOccurs(); i++)
	{
try
{
if (numItem1.compareTo(i,
		targetVal) <= 0
  &&
	numItem2.compareTo(i,
	targetVal) >= 0)
	{
	found = true;
	break;
	}
	}
catch (VGJInvalidIndexException iiExc)
 {}
catch (VGJResourceAccessException raExc)
 {}
	}
}
 else
	{
	Object[] subs = new Object[3];
	subs[0] = super.getName();
	subs[1] = secondValidationCol.getName();
	subs[2] = "?";
	throw new VGJItemCompareException(this,"VGJ0320E", subs);
	}
}
 else
	{
	Object[] subs = new Object[3];
	subs[0] = super.getName();
	subs[1] = firstValidationCol.getName();
	subs[2] = "?";
	throw new VGJItemCompareException(this,"VGJ0320E", subs);
	}
	 }
	 catch (VGJResourceAccessException raExc) {}
	 
	 // -- Set EZETST to the index of the matching row,
	 // -- or to 0 if no range matched.
	 
	 try {
	 	 if (found)
	 	 	super.getApp().EZETST.assign(0, i + 1);
	 	 else super.getApp().EZETST.assign(0, 0L);
	 }
	 catch(VGJInvalidIndexException iiExc) {}
	 catch(VGJResourceAccessException rexc) {}
	 catch(VGJUserOverflowException uoExc) {}
	
	return found;
}		
 
	/**
	 * Checks whether the number passed lies within any of the ranges
	 * of the validation table, loading the table first if needed.
	 * Sets EZETST to the number of the matching row (from 1), or to 0 if
	 * no range matches.
	 * 
	 * @param targetVal is the number value to be checked in the validation table.
	 * @return boolean indicating whether or not the value is validated
	 */
	 
	@Override
	public final boolean validateValue(VGJBigNumber targetVal)
	 					throws VGJDataFormatException,
	                               VGJItemCompareException,
	                               VGJResourceAccessException
	 {
	 if (!isLoaded()) setup();

	 // -- Both validation columns must be VGJNumericItems.
	 //
	 // BigNumber targetval is treated as a number.
	 //
	 //   TABLE{firstValidationcol:secondValidationCol}
	 //   firstValidationcol <= TARGET AND
	 //   secondValidationCol >= TARGET
	 //     -- good check
	 //    other column types  -- Error
      
	 boolean found = false;
	 int i = 0;

	 try
	 {
		 // Only numeric columns can bound a big-number target. Character columns raise VGJ0320E
		 // here, unlike the long overload.
		 if (firstValidationCol instanceof VGJNumericItem)
			 {
			 VGJNumericItem numItem1 = (VGJNumericItem)firstValidationCol;
			 if (secondValidationCol instanceof VGJNumericItem)
			 {
			 VGJNumericItem numItem2 = (VGJNumericItem)secondValidationCol;
			 for (i = 0; i < numItem1.getOccurs(); i++)
			 {
				try
				{
					if (numItem1.compareTo(i,
						targetVal) <= 0
					&&
					numItem2.compareTo(i,
						targetVal) >= 0)
					{
						found = true;
						break;
					}
				}
			 catch (VGJInvalidIndexException iiExc)
					{}
				 catch (VGJResourceAccessException raExc)
					{}
			}
			}
		 else // secondValidationCol not of proper type
			 {
			 Object[] subs = new Object[3];
			 subs[0] = super.getName();
			 subs[1] = secondValidationCol.getName();
				subs[2] = "?";
				throw new VGJItemCompareException(this,"VGJ0320E", subs);
			 }
			 }
		 else // firstValidationCol not of proper type
			 {
			 Object[] subs = new Object[3];
			 subs[0] = super.getName();
			 subs[1] = firstValidationCol.getName();
				subs[2] = "?";
				throw new VGJItemCompareException(this,"VGJ0320E", subs);
			 }
	 }
	 catch (VGJResourceAccessException raExc) {}
		 

	 // -- Set EZETST to the index of the matching row,
	 // -- or to 0 if no range matched.

	 try {
	 	 if (found)
	 	 	super.getApp().EZETST.assign(0, i + 1);
	 	 else super.getApp().EZETST.assign(0, 0L);
	 }
	 catch(VGJInvalidIndexException iiExc) {}
	 catch(VGJResourceAccessException rexc) {}
	 catch(VGJUserOverflowException uoExc) {}
		
	return found;
	}

	  
	/**
	 * Checks whether the value passed lies within any of the ranges
	 * of the validation table, loading the table first if needed.
	 * Sets EZETST to the number of the matching row (from 1), or to 0 if
	 * no range matches.
	 * 
	 * @param targetVal is the data value to be checked in the validation table.
	 * @return boolean indicating whether or not the value is validated
	 */

	 @Override
	 public final boolean validateValue(String targetVal)
	 							throws VGJDataFormatException,
	                                   VGJItemCompareException,
	                                   VGJResourceAccessException
	 {
	 if (!isLoaded()) setup();
	 
	 boolean found = false;
	 int i = 0;

	 // -- The comparison is done with the validation column items
	 // -- treated polymorphically as VGJDataItems. Each item can only be
	 // -- of one of two comparable types: VGJChaItem or VGJNumInt.
	 // -- Based upon the types of the column items we
	 // -- use the comparison methods
	 // -- most appropriate for our column item's runtime type.
	 //
	 // String targetval is treated as a string. Compare as string
	 //      or integer.
	 //
	 //   TABLE{firstValidationcol:secondValidationCol}
	 //   firstValidationcol <= TARGET AND
	 //   secondValidationCol >= TARGET
	 //     -- good check
	 //    other column types  -- Error
      
	 try
	 {
		 // A String target accepts only VGJChaItem or VGJNumInt columns, which are narrower checks
		 // than the VGJCha and VGJNumericItem classes used for a long target.
		 if (firstValidationCol instanceof VGJChaItem)
			 {
			 VGJChaItem chaItem1 = (VGJChaItem)firstValidationCol;
			 if (secondValidationCol instanceof VGJChaItem)
			 {
			 VGJChaItem chaItem2 = (VGJChaItem)secondValidationCol;
			 for (i = 0; i < chaItem1.getOccurs(); i++)
			 	{
				 try
				 {
					if (chaItem1.compareTo(i,
						targetVal) <= 0
					 &&
					 chaItem2.compareTo(i,
						targetVal) >= 0)
					{
					found = true;
					break;
					}
				}
				catch (VGJInvalidIndexException iiExc)
				 {}
				catch (VGJResourceAccessException raExc)
					{}
				}
			 }
			else if (secondValidationCol instanceof VGJNumInt)
			{
			 VGJNumInt numItem = (VGJNumInt)secondValidationCol;
			 for (i = 0; i < chaItem1.getOccurs(); i++)
			 {
				try
				{
					// The third argument passed to VGJNumInt.compareTo is 6 when the column is the
					// upper bound and 5 when it is the lower bound. Keep these values paired with
					// the side of the range they belong to.
					if (chaItem1.compareTo(i,
						targetVal) <= 0
					&&
					numItem.compareTo(i,
						targetVal,
						6) >= 0)
					{
						found = true;
						break;
					}
					}
			catch (VGJInvalidIndexException iiExc)
					{}
				catch (VGJResourceAccessException raExc)
					{}
				}
		}
		else
			{
			Object[] subs = new Object[3];
			subs[0] = super.getName();
			subs[1] = secondValidationCol.getName();
			subs[2] = "?";
			throw new VGJItemCompareException(this,"VGJ0320E", subs);
			}
		}
  else if (firstValidationCol instanceof VGJNumInt)
 {
  VGJNumInt numItem1 = (VGJNumInt)firstValidationCol;
	if (secondValidationCol instanceof VGJChaItem)
		{
	 VGJChaItem chaItem = (VGJChaItem)secondValidationCol;
		for (i = 0; i < numItem1.getOccurs(); i++)
		{
		try
		{
		if (numItem1.compareTo(i,
		targetVal,
	 5) <= 0
 &&
 chaItem.compareTo(i,
 targetVal) >= 0)
	 {
	found = true;
	break;
	}
						}
	catch (VGJInvalidIndexException iiExc)
	 {}
			catch (VGJResourceAccessException raExc)
				{}
				}
			 }
 else if (secondValidationCol instanceof VGJNumInt)
	 {
VGJNumInt numItem2 = (VGJNumInt)secondValidationCol;
	for (i = 0; i < numItem1.getOccurs(); i++)
	{
	try
	{
	if (numItem1.compareTo(i,
	targetVal,
 5) <= 0
&&
numItem2.compareTo(i,
targetVal,
6) >= 0)
 {
found = true;
break;
}
 }
catch (VGJInvalidIndexException iiExc)
	{}
catch (VGJResourceAccessException raExc)
{}
				}
			}
 else
	{
	Object[] subs = new Object[3];
	subs[0] = super.getName();
	subs[1] = secondValidationCol.getName();
	subs[2] = "?";
	throw new VGJItemCompareException(this,"VGJ0320E", subs);
	}
	}
 else
	{
	Object[] subs = new Object[3];
	subs[0] = super.getName();
	subs[1] = firstValidationCol.getName();
	subs[2] = "?";
	throw new VGJItemCompareException(this,"VGJ0320E", subs);
	}
 }
 catch (VGJResourceAccessException raExc) {}


 // -- Set EZETST to the index of the matching row,
 // -- or to 0 if no range matched.
 
 try {
 	 if (found)
 	 	super.getApp().EZETST.assign(0, i + 1);
	 	else super.getApp().EZETST.assign(0, 0L);
}
catch(VGJInvalidIndexException iiExc) {}
catch(VGJResourceAccessException rexc) {}
catch(VGJUserOverflowException uoExc) {}
	
return found;
}
}
