/*
 * Binds the line items of one invoice as a list of flat records, one per sold line, each field
 * read from the child element of the same name. Readers take the list from getLineItem and read
 * each line through its getters.
 */
package ApSales;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The <lineItems> of an invoice: one <lineItem> element per sold line.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class LineItemsType
{
   protected List<LineItemType> lineItem = new ArrayList<LineItemType>();

   public List<LineItemType> getLineItem()
   {
      return lineItem;
   }

   @XmlAccessorType(XmlAccessType.FIELD)
   public static class LineItemType
   {
      protected String item;
      /**
       * XML decoding removes only one level of escaping, so "&amp;#232;" in the file arrives here
       * as the text "&#232;"; SalesSummaryTest expects SalesSummary to turn it into the accented
       * letter.
       */
      protected String description;
      /**
       * The three amounts are bound independently: lineTotal is taken as given, not computed as
       * quantity times price, so a line may carry quantity 2, price 10 and total 20, or quantity
       * -3 with total 10.
       */
      protected double quantity;
      protected double price;
      protected double lineTotal;
      protected String salesAccount;
      /**
       * Primitive fields fall back to false or 0 when their element is missing, so an absent flag
       * cannot be told from an explicit false.
       */
      protected boolean taxable;
      protected String taxCode;
      protected String serialNumber;
      protected String itemType;
      protected boolean group;
      protected double vat1;
      protected double vat2;
      protected String vatCode;
      protected boolean stock;
      protected String sku;
      protected String choiceGroup;

      public String getItem()
      {
         return item;
      }

      public String getDescription()
      {
         return description;
      }

      public double getQuantity()
      {
         return quantity;
      }

      public double getPrice()
      {
         return price;
      }

      public double getLineTotal()
      {
         return lineTotal;
      }

      public String getSalesAccount()
      {
         return salesAccount;
      }

      public boolean isTaxable()
      {
         return taxable;
      }

      public String getTaxCode()
      {
         return taxCode;
      }

      public String getSerialNumber()
      {
         return serialNumber;
      }

      public String getItemType()
      {
         return itemType;
      }

      public boolean isGroup()
      {
         return group;
      }

      public double getVat1()
      {
         return vat1;
      }

      public double getVat2()
      {
         return vat2;
      }

      public String getVatCode()
      {
         return vatCode;
      }

      public boolean isStock()
      {
         return stock;
      }

      public String getSku()
      {
         return sku;
      }

      public String getChoiceGroup()
      {
         return choiceGroup;
      }
   }
}
