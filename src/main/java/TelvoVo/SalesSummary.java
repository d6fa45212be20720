/*
 * Accumulates cash-sale invoices into merged lists of item, tender and tax nodes. Each add call
 * reads one invoice and skips it entirely unless its tendering is marked as a cash sale. Otherwise
 * it turns each line, tender and tax into a node and either merges that node into a matching one
 * already held or appends it. The cleanup methods trim zero items and zero taxes, split
 * zero-quantity lines and supply a zero tax, and the getters sum or count the lists. The lists,
 * taxCode and cashSalesTenderTotal persist across add calls, so one instance accumulates one
 * summary.
 */
package TelvoVo;

import ApSales.Invoices;
import ApSales.LineItemsType;
import ApSales.TaxesType;
import ApSales.TenderingType;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;

public class SalesSummary
{
	/**
	 * Holds ItemNode objects.
	 */
	public ArrayList items = null;
	/**
	 * Holds TenderNode objects.
	 */
	public ArrayList tender = null;
	/**
	 * Holds TaxNode objects.
	 */
	public ArrayList taxes = null;
	/**
	 * Filled by add from a cash-sale line while it is still null or empty, and used as the code of
	 * the tax node that addZeroTax supplies.
	 */
	public String taxCode = null; // note, assumes one tax code per sales summary
	/**
	 * Sum of every cash tender amount over all add calls; no method here resets it.
	 */
	public double cashSalesTenderTotal = 0;
	
	
	public SalesSummary ()
	{
		super();
		items = new ArrayList();
		tender = new ArrayList();
		taxes = new ArrayList();
	}
	
	public void setTaxCode(String code)
	{
		this.taxCode = code;
	}
	
	public double getItemsTotal()
	{
		double result = 0;
		int len = items.size();
		for (int i=0;i<len;i++)
		{
			ItemNode item = (ItemNode)items.get(i);
			result += item.total;
		}
		return result;
	}

	/**
	 * Together with getItemsTaxableTotal, this splits getItemsTotal by each node's taxable flag.
	 */
	public double getItemsNontaxableTotal()
	{
		double result = 0;
		int len = items.size();
		for (int i=0;i<len;i++)
		{
			ItemNode item = (ItemNode)items.get(i);
			if (! item.taxable)
			{
				result += item.total;
			}
		}
		return result;
	}
	
	public double getItemsTaxableTotal()
	{
		double result = 0;
		int len = items.size();
		for (int i=0;i<len;i++) 
		{
			ItemNode item = (ItemNode)items.get(i);
			if (item.taxable)
			{
				result += item.total;
			}
		}
		return result;
	}

	public double getVat1Total()
	{
		double result = 0;
		int len = items.size();
		for (int i=0;i<len;i++)
		{
			ItemNode item = (ItemNode)items.get(i);
			result += item.vat1;
		}
		return result;
	}

	public double getVat2Total()
	{
		double result = 0;
		int len = items.size();
		for (int i=0;i<len;i++)
		{
			ItemNode item = (ItemNode)items.get(i);
			result += item.vat2;
		}
		return result;
	}

	public double getTenderTotal()
	{
		double result = 0;
		int len = tender.size();
		for (int i=0;i<len;i++)
		{
			TenderNode tenderNode = (TenderNode)tender.get(i);
			result += tenderNode.total;
		}
		return result;
	}
	
	public double getTaxTotal()
	{
		double result = 0;
		int len = taxes.size();
		for (int i=0;i<len;i++)
		{
			TaxNode taxNode = (TaxNode)taxes.get(i);
			result += taxNode.total;
		}
		return result;
	}
	
	/**
	 * Signed quantities are summed, so a split pair of +1 and -1 cancels to 0.
	 */
	public double getItemsQuantity()
	{
		double result = 0;
		int len = items.size();
		for (int i=0;i<len;i++)
		{
			ItemNode item = (ItemNode)items.get(i);
			result += item.quantity;
		}
		return result;
	}
	
	/**
	 * Returns the count of this invoice's lines that add would not merge into a held node, plus
	 * the items already held.
	 */
	public int getIncludedItemCount(Invoices.InvoiceType head)
	{
		GregorianCalendar date = (GregorianCalendar)head.getDateInvoiced();
		LineItemsType lineItems = head.getLineItems();
		List lineItemList = lineItems.getLineItem();
		int itemsLen = lineItemList.size();
		int result = 0;
		for (int i=0;i<itemsLen;i++)
		{
			LineItemsType.LineItemType lineItem = 
					(LineItemsType.LineItemType)lineItemList.get(i);
			String sn = translateSpecial(lineItem.getSerialNumber());
			if (sn == null)
			{
				sn = "";
			}
			// The node is built like add's non-group path, but with the invoice date, the raw
			// sales account (no department suffix, no entity decoding) and zero VAT amounts.
			ItemNode itemNode = new ItemNode(
					date,
					translateSpecial(lineItem.getItem()), // code
					translateSpecial(lineItem.getDescription()), //description
					lineItem.getQuantity(), //qty
					lineItem.getLineTotal(), //total
					fixNull(lineItem.getSalesAccount()), 
					lineItem.isTaxable(), //taxable
					sn,
					0.0,
					0.0, 
					translateSpecial(lineItem.getItemType())			
			);
			// These two fields are set because equals compares them; translateSpecial turns a null
			// VAT code into "", which equals needs.
			itemNode.isGroup = lineItem.isGroup();
			itemNode.vatCode = translateSpecial(lineItem.getVatCode());
			// Lines are checked but not added, so two lines of this invoice that would merge with
			// each other are counted separately.
			if (findItemNode(itemNode) == null)
			{
				result++;
			}
		}
		return result + this.getItemCount();
}
	
	/**
	 * Counts the distinct sales accounts, parsed as integers, across this invoice's lines and the
	 * held items. Any account that does not parse maps to 0, so "4000" and "04000" count once, and
	 * all non-numeric accounts together count once. Held accounts include any department suffix
	 * that add appended.
	 */
	public int getIncludedAccountCount(Invoices.InvoiceType head)
	{
		LineItemsType lineItems = head.getLineItems();
		List lineItemList = lineItems.getLineItem();
		int itemsLen = lineItemList.size();
		Hashtable salesAccounts = new Hashtable();
		for (int i=0;i<itemsLen;i++)
		{
			LineItemsType.LineItemType lineItem = 
					(LineItemsType.LineItemType)lineItemList.get(i);
			Integer thisAccount = null;
			try {
			thisAccount = new Integer(fixNull(lineItem.getSalesAccount()));
			} catch (NumberFormatException e)
			{
				thisAccount = new Integer(0);
			}
			salesAccounts.put(thisAccount, thisAccount);
		}
		itemsLen = items.size();
		for (int i=0;i<itemsLen;i++)
		{
			ItemNode thisItem = (ItemNode)items.get(i);
			Integer thisAccount = null;
			try {
			thisAccount = new Integer(fixNull(thisItem.salesAccount));
			} catch (NumberFormatException e)
			{
				thisAccount = new Integer(0);
			}
			salesAccounts.put(thisAccount, thisAccount);
		}
		return salesAccounts.size();
	}
	
	public int getItemCount()
	{
		return items.size();
	}

	public int getTenderCount()
	{
		return tender.size();
	}
	
	public int getTaxesCount()
	{
		return taxes.size();
	}

	/**
	 * The bounds are exclusive: 0.0005 counts as zero, while 0.001 does not.
	 */
	public boolean isZero(double number)
	{
		if (number < .001 && number > -.001)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Scans backwards so that a removal never shifts an index not yet visited.
	 */
	public void removeZeroItems()
	{
		int len = items.size();
		for (int i=len-1;i>-1;i--)
		{
			ItemNode item = (ItemNode)items.get(i);
			if (isZero(item.quantity) && isZero(item.total))
			{
				// ArrayList.remove(Object) calls equals(Object), which ItemNode only overloads, so
				// this matches by identity and removes this exact node.
				items.remove(item);
			}
		}
	}

	/**
	 * Adds a tax node dated now, with code taxCode (null if no line has set it) and total 0, only
	 * when the tax list is empty.
	 */
	public void addZeroTax()
	{
		if (getTaxesCount() == 0)
		{
			addTaxNode(new TaxNode(new GregorianCalendar(), taxCode, 0, ""));
		}
	}
	
	/**
	 * Splits zero-quantity lines that have a total. Quantity 0 with total 5.00 becomes quantity 1,
	 * total 5.00, plus quantity -1, total 0. Quantity 0 with total -5.00 becomes quantity -1,
	 * total -5.00, plus quantity 1, total 0. New nodes go to the end, beyond the backwards scan, so
	 * they are not revisited.
	 */
	public void fixZeroQuantityItems()
	{
		int len = items.size();
		for (int i=len-1;i>-1;i--)
		{
			ItemNode item = (ItemNode)items.get(i);
			if (isZero(item.quantity) && item.total > .001)
			{
				// zero quantity with a positive total - split into two items.
				ItemNode newItem = new ItemNode(
						item.date,
						item.code,
						item.description,
						-1,
						0,
						item.salesAccount,
						item.taxable,
						item.serialNumber,
						item.vat1,
						item.vat2,
						item.itemType);
				newItem.vatCode = item.vatCode;
				item.quantity = 1;
				items.set(i, item);
				items.add(newItem);
			}
			// After the first branch runs, quantity is 1, so this test cannot also fire for the
			// same node.
			if (isZero(item.quantity) && item.total < -.001)
			{
				// zero quantity with a negative total - split into two items.
				ItemNode newItem = new ItemNode(
						item.date,
						item.code,
						item.description,
						1,
						0,
						item.salesAccount,
						item.taxable,
						item.serialNumber,
						item.vat1,
						item.vat2,
						item.itemType);
				newItem.vatCode = item.vatCode;
				item.quantity = -1;
				items.set(i, item);
				items.add(newItem);
			}

		}
	}
	
	public void removeZeroTaxes()
	{
		int len = taxes.size();
		for (int i=len-1;i>-1;i--)
		{
			TaxNode tax = (TaxNode)taxes.get(i);
			if (isZero(tax.total))
			{
				taxes.remove(tax);
			}
		}
	}
	
	
	/**
	 * The test passes when the merged quantity and the merged total do not have opposite signs.
	 * For example, held quantity 2 with total 10 and new quantity -1 with total 0 give 1 × 10 =
	 * 10, so they merge. Held quantity 1 with total 5 and new quantity -2 with total 3 give -1 × 8
	 * = -8, so the new node is kept separate. A zero in either sum always passes.
	 */
	public boolean isSameSign(ItemNode itemNode, ItemNode target)
	{
		//this means if we multiply quantities by total purchase,
		//they have the same sign. 
		
		double totalQuantity = (target.quantity + itemNode.quantity);
		double totalAmount = (target.total + itemNode.total);
		double ext = (totalQuantity * totalAmount); 
		return ext >= 0.0;
	}
	/**
	 * Returns the first equal node whose combined sign agrees, or null.
	 */
	private ItemNode findItemNode(ItemNode itemNode)
	{
		int len = items.size();
		for (int i=0;i<len;i++)
		{
			ItemNode thisNode = (ItemNode)items.get(i);
			if (thisNode.equals(itemNode) && isSameSign(itemNode, thisNode))
			{
				return thisNode;
			}
		}
		return null;
	}

	/**
	 * Merges into the node findItemNode returns; otherwise appends a new node.
	 */
	public void addItemNode(ItemNode itemNode)
	{
		ItemNode thisNode = findItemNode(itemNode);
		if (thisNode != null)
		{
			// The held node keeps its own description, item type and stock flag; only quantity,
			// total and VAT grow.
			thisNode.add(itemNode);
			return;
		}
		items.add(itemNode);
	}
	
	/**
	 * Tenders merge on equal code, GL account and calendar day; a tender with any of these null
	 * never matches and is appended.
	 */
	public void addTenderNode(TenderNode tenderNode)
	{
		int len = tender.size();
		for (int i=0;i<len;i++)
		{
			TenderNode thisNode = (TenderNode)tender.get(i);
			if (thisNode.equals(tenderNode))
			{
				thisNode.add(tenderNode);
				return;
			}
		}
		tender.add(tenderNode);
	}
	
	/**
	 * Taxes merge on code alone, ignoring case, so the GL account and date of the first node with
	 * that code are kept.
	 */
	private void addTaxNode(TaxNode taxNode)
	{
		int len = taxes.size();
		for (int i=0;i<len;i++)
		{
			TaxNode thisNode = (TaxNode)taxes.get(i);
			if (thisNode.equals(taxNode))
			{
				thisNode.add(taxNode);
				return;
			}
		}
		taxes.add(taxNode);		
	}
	
	public String fixNull(String source)
	{
		String result = source;
		if (source == null)
		{
			result = "";
		}
		return result;
	}
	
	/**
	 * Decodes XML entities. &amp; goes last so that &amp;lt; yields &lt; rather than <. Every
	 * numeric &#n; is decoded, each code replaced everywhere at once. It must be decimal, or
	 * NumberFormatException is thrown.
	 */
	public String translateSpecial(String source)
	{
		if (source == null)
		{
			return "";
		}
		String result = source;
		
		// None of these patterns contain regex metacharacters, so replaceAll acts as a plain
		// replace.
		result = result.replaceAll("&lt;", "<");
		result = result.replaceAll("&gt;", ">");
		result = result.replaceAll("&apos;", "'");
		result = result.replaceAll("&quot;", "\"");
		result = result.replaceAll("&amp;", "&");
		
		// translate special characters
		
		int pos = result.indexOf("&#");
		// Because of the length test, a result of four characters or fewer, such as a lone "&#9;",
		// is returned undecoded.
		while (pos > -1 && result.length() > 4)
		{
			int end = result.indexOf(';', pos);
			if (end > -1 && end < result.length())
			{
				// For example, "&#65;" yields code "65", which becomes 'A', and every "&#65;" in
				// the text is replaced.
				String code = result.substring(pos+2, end);
				int charInt = new Integer(code);
				char newChar = (char)charInt;
				String alt = "&#" + code + ";";
				String replacement = "" + newChar;
				result = result.replace(alt, replacement);
			} else {
				// no terminating ';', nothing more can be decoded
				break;
			}
			// The search restarts from the beginning because the replacement shortened the text.
			pos = result.indexOf("&#");
		}
		
		return result;
	}

	public void add(Invoices.InvoiceType head)
	{
		// The String cast selects the department overload, which supplies the invoice date and no
		// item table.
		this.add(head,(String)null);
	}	
	
	public void add(
			Invoices.InvoiceType head,
			Hashtable itemsList)
	{
		GregorianCalendar date = (GregorianCalendar)head.getDateInvoiced();
		add(head,null,date,itemsList);
	}	
	
	public void add(Invoices.InvoiceType head,
			String glDepartment)
	{
		GregorianCalendar date = (GregorianCalendar)head.getDateInvoiced();
		add(head,glDepartment,date);
	}
	
	public void add(Invoices.InvoiceType head,
			String glDepartment,
			GregorianCalendar transactionDate)
	{
		// A null item table means that no Item records are collected.
		this.add(head,glDepartment,transactionDate,null);
	}
	
	public void add(Invoices.InvoiceType head, // the invoice to summarize
			String glDepartment,
			GregorianCalendar transactionDate,
			Hashtable itemsList) // collects the sold items, keyed by item code
	{
		TenderingType tendering = head.getTendering();
		boolean isCash = tendering.isCashSale();
		// Non-cash invoices add nothing: no items, tenders or taxes.
		if (isCash)
		{
			LineItemsType lineItems = head.getLineItems();
			List lineItemList = lineItems.getLineItem();
			int itemsLen = lineItemList.size();
			for (int i=0;i<itemsLen;i++)
			{
				LineItemsType.LineItemType lineItem = 
						(LineItemsType.LineItemType)lineItemList.get(i);
				// The first cash line seen while taxCode is empty sets it for the whole summary.
				if (taxCode == null || taxCode.length()==0)
				{
					taxCode = translateSpecial(lineItem.getTaxCode());
				}
				String sn = translateSpecial(lineItem.getSerialNumber());
				if (sn == null)
				{
					sn = "";
				}
				boolean isGroup = lineItem.isGroup();
				
				// get sales account, tacking on the department
				String salesAccount = lineItem.getSalesAccount();
				if (glDepartment != null)
				{
					// The department is appended directly, so account "4000" with department "12"
					// becomes "400012".
					salesAccount = fixNull(salesAccount) + glDepartment;
				}
				
				// different paths for groups
				ItemNode itemNode;
				// Group lines use the constructor that leaves itemType null; non-group lines carry
				// the decoded item type.
				if (isGroup)
				{
					//	cash sale, group item
					
					itemNode = new ItemNode(
							transactionDate,
							translateSpecial(lineItem.getItem()), // code
							translateSpecial(lineItem.getDescription()), //description
							lineItem.getQuantity(), //qty
							lineItem.getLineTotal(), //total
							translateSpecial(salesAccount), 
							lineItem.isTaxable(), //taxable
							sn,
							lineItem.getVat1(),
							lineItem.getVat2(),
							isGroup
					);
					itemNode.vatCode = translateSpecial(lineItem.getVatCode());
				} else {
					//  cash sale, non-group item
					
					itemNode = new ItemNode(
							transactionDate,
							translateSpecial(lineItem.getItem()), // code
							translateSpecial(lineItem.getDescription()), //description
							lineItem.getQuantity(), //qty
							lineItem.getLineTotal(), //total
							translateSpecial(salesAccount), 
							lineItem.isTaxable(), //taxable
							sn,
							lineItem.getVat1(),
							lineItem.getVat2(),
							translateSpecial(lineItem.getItemType())			
							
					);
					itemNode.vatCode = translateSpecial(lineItem.getVatCode());
				}
				
				// get availability information from line item.
				
				itemNode.isStock = lineItem.isStock();
				
				this.addItemNode(itemNode);
				
				// determine whether to put item in item list
				if (itemsList != null)
				{
					// The Item takes its type raw, not decoded, and takes its price from the line
					// rather than from the node.
					Item thisItem = new Item(
							itemNode.code,
							itemNode.description,
							itemNode.salesAccount,
							lineItem.getPrice(),
							itemNode.vatCode,
							lineItem.isStock(),
							lineItem.getSku(),
							lineItem.getItemType(),
							lineItem.getChoiceGroup());
					// The key is case-sensitive, and a later line with the same code replaces the
					// earlier Item.
					itemsList.put(thisItem.id,thisItem);
				}
				
				if (taxCode == null)
				{
					setTaxCode(lineItem.getTaxCode());
				}
			}
			List tenderList = tendering.getTender();
			int tenderLen = tenderList.size();
			for (int i=0;i<tenderLen;i++)
			{
				TenderingType.TenderType thisTender = (TenderingType.TenderType)tenderList.get(i);
				// Only the description is decoded; the tender code and GL account are used as they
				// are.
				TenderNode tenderNode = new TenderNode(
						transactionDate,
						thisTender.getTenderCode(),
						thisTender.getAmount(),
						thisTender.getGlAccountNumber(),
						translateSpecial(thisTender.getTenderDescription()));
				this.addTenderNode(tenderNode);
				// This total accumulates across calls.
				cashSalesTenderTotal += tenderNode.total;
			}
			// now collect the taxes
			TaxesType invoiceTaxes = head.getTaxes();
			List taxesList = invoiceTaxes.getTax();
			int taxLen = taxesList.size();
			for (int i=0;i<taxLen;i++)
			{
				TaxesType.TaxType tax = (TaxesType.TaxType)taxesList.get(i);
				// The authority code is decoded before addTaxNode compares it.
				TaxNode taxNode = new TaxNode(
						transactionDate,
						translateSpecial(tax.getTaxingAuthorityCode()),
						tax.getTax(),
						fixNull(tax.getGlAccountNumber())
				);
				this.addTaxNode(taxNode);
			}

		}		
	}
	

}
