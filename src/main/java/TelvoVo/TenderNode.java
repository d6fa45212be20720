/*
 * Holds one tender amount with its code, GL account, date and description. SalesSummary merges a
 * new node into a held one when equals matches, adding the totals and keeping the held node's
 * description.
 */
package TelvoVo;

import java.util.GregorianCalendar;

// this class represents an entry in a tender abstraction
public class TenderNode
{
	public String code;
	public double total;
	public String glAccount;
	public GregorianCalendar date;
	public String description;

	public TenderNode (GregorianCalendar xDate,
			String xCode, 
			double xTotal, 
			String xGLAccount,
			String xDescription)
	{
		super();
		code = xCode;
		total = xTotal;
		this.glAccount = xGLAccount;
		date = xDate;
		description = xDescription;
	}
	
	public boolean equals(TenderNode target)
	{
		// A null code, GL account or date on either node makes them unequal, so such a node is
		// appended rather than merged.
		if (target == null || target.code == null || code == null) {
			return false;
		}
		if (target.glAccount == null || glAccount == null || target.date == null ||
				date == null) {
			return false;
		}
		if (target.code.compareToIgnoreCase(code) == 0)
		{
			if (target.glAccount.compareToIgnoreCase(glAccount) == 0)
			{
				// Only the year and the day of year are compared, so times within the same
				// calendar day match.
				if (target.date.get(java.util.Calendar.YEAR) == date.get(java.util.Calendar.YEAR))
				{
					if (target.date.get(java.util.Calendar.DAY_OF_YEAR) == date.get(java.util.Calendar.DAY_OF_YEAR))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	public void add(TenderNode tenderNode)
	{
		total += tenderNode.total;
	}
}
