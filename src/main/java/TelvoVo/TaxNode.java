/*
 * Holds one tax amount; SalesSummary merges nodes whose codes match (ignoring case) by adding
 * their totals, and keeps the first node's GL account and date.
 */
package TelvoVo;

import java.util.GregorianCalendar;

// this class represents a tax node
public class TaxNode
{
	public String code;
	public double total;
	public String glAccount;
	public GregorianCalendar date;

	public TaxNode (GregorianCalendar xDate,
			String xCode, 
			double xTotal, 
			String xGLAccount)
	{
		super();
		code = xCode;
		total = xTotal;
		this.glAccount = xGLAccount;
		date = xDate;
	}
	
	public boolean equals(TaxNode target)
	{
		if (target.code.compareToIgnoreCase(code) == 0)
		{
			
			return true;
		}
		return false;
	}

	public void add(TaxNode taxNode)
	{
		total += taxNode.total;
	}
	
	
}
