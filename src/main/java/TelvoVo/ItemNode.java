/*
 * Holds one summarized sales line. SalesSummary builds a node from each invoice line and, when
 * equals and its sign test match a node it already holds, folds the new amounts into that node
 * through add. Equality ignores quantity, totals, VAT amounts, description, item type and stock
 * flag, so lines that agree on code, account, day, tax flag, serial, group flag and VAT code
 * combine into one.
 */
package TelvoVo;

import java.util.GregorianCalendar;

// this class represents a summarized sales line item
public class ItemNode
{
	public String code;
	public String description;
	public double quantity;
	public double total;
	public String salesAccount;
	public GregorianCalendar date;
	public boolean taxable;
	public String serialNumber;
	public boolean isGroup;
	public double vat1;
	public double vat2;
	public String itemType;
	public String vatCode;
	public boolean isStock;

	public ItemNode(GregorianCalendar xDate,
			String xCode, 
			String xDescription, 
			double xQuantity, 
			double xTotal,
			String xSalesAccount,
			boolean xTaxable, 
			String xSerialNumber,
			double xVat1, 
			double xVat2,
			String xItemType)
	{
		super();
		code = xCode;
		description = xDescription;
		quantity = xQuantity;
		total = xTotal;
		vat1 = xVat1; 
		vat2 = xVat2;
		salesAccount = xSalesAccount;
		date = xDate;
		taxable = xTaxable;
		this.itemType = xItemType;
		// A null serial becomes the empty string so that equals can call compareToIgnoreCase on
		// it.
		if (xSerialNumber != null)
		{
			serialNumber = xSerialNumber;
		} else {
			serialNumber = "";
		}
		isGroup = false;
	}
	
	public ItemNode(GregorianCalendar xDate,
			String xCode, 
			String xDescription, 
			double xQuantity, 
			double xTotal,
			String xSalesAccount,
			boolean xTaxable,
			String xSerialNumber, 
			double xVat1,
			double xVat2,
			boolean group)
	{
		// Unlike the other constructor, this one takes the group flag and leaves itemType null.
		super();
		code = xCode;
		description = xDescription;
		quantity = xQuantity;
		total = xTotal;
		vat1 = xVat1;
		vat2 = xVat2;
		salesAccount = xSalesAccount;
		date = xDate;
		taxable = xTaxable;
		if (xSerialNumber != null)
		{
			serialNumber = xSerialNumber;
		} else {
			serialNumber = "";
		}
		isGroup = group;
	}
	
	public boolean equals(ItemNode target)
	{
		if (target.code.compareToIgnoreCase(code) == 0)
		{
			if (target.salesAccount.compareToIgnoreCase(salesAccount) == 0)
			{
				// Dates are compared by year and day of year only, so two lines from different
				// times on the same calendar day match.
				if (target.date.get(java.util.Calendar.YEAR) == date.get(java.util.Calendar.YEAR))
				{
					if (target.date.get(java.util.Calendar.DAY_OF_YEAR) == date.get(java.util.Calendar.DAY_OF_YEAR))
					{
						if (target.taxable == taxable)
						{
							if (target.serialNumber.compareToIgnoreCase(serialNumber) == 0)
							{
								if (target.isGroup == isGroup)
								{
									// Neither constructor sets vatCode, so callers assign it
									// before a node is compared.
									if (target.vatCode.compareToIgnoreCase(vatCode) == 0)
									{
										return true;
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Only the amounts grow; the receiving node keeps its own description, item type, stock flag
	 * and date.
	 */
	public void add(ItemNode itemNode)
	{
		quantity += itemNode.quantity;
		total += itemNode.total;
		vat1 += itemNode.vat1;
		vat2 += itemNode.vat2;
	}
}
