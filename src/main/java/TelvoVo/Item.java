/*
 * Holds one sold item's catalogue details as public fields; SalesSummary.add builds one for each
 * cash-sale line when it is given an item table.
 */
package TelvoVo;

// this class represents an item
public class Item
{
	public String id;
	public String description;
	public String salesAccount;
	public double price;
	public String vatCode;
	public boolean isStock;
	public String sku;
	public String type;
	public String choices;

	public Item(String id,
			String description,
			String salesAccount,
			double price,
			String vatCode,
			boolean isStock,
			String sku,
			String type,
			String choices)
	{
		super();
		this.id = id;
		this.description = description;
		this.salesAccount = salesAccount;
		this.price = price;
		this.vatCode = vatCode;
		this.isStock = isStock;
		this.sku = sku;
		this.choices = choices;
		this.type = type;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj.getClass() != this.getClass())
		{
			return false;
		}
		// Only the ids are compared, ignoring case, so ids "ab1" and "AB1" count as the same item
		// even if every other field differs.
		return this.id.compareToIgnoreCase(((Item)obj).id) == 0;
	}
}
