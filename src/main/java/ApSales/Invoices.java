/*
 * Binds the invoice export through JAXB field access, filling each field from the child element of
 * the same name. Readers walk from the root list to each invoice, then to its lines, tenders and
 * taxes. The getters hand back the bound objects themselves, so changes made through them change
 * this tree.
 */
package ApSales;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Binding of the point-of-sale program's invoice export: an <invoices> root holding one
 * <invoice> element per invoice. Element names are the field names.
 */
@XmlRootElement(name = "invoices")
@XmlAccessorType(XmlAccessType.FIELD)
public class Invoices
{
   /**
    * Starts as an empty list, so a caller looping over it needs no null check.
    */
   protected List<InvoiceType> invoice = new ArrayList<InvoiceType>();

   public List<InvoiceType> getInvoice()
   {
      return invoice;
   }

   @XmlAccessorType(XmlAccessType.FIELD)
   public static class InvoiceType
   {
      /**
       * Read from the element's date-time text; it stays null, like the three child objects below,
       * when its element is absent.
       */
      protected Calendar dateInvoiced;
      protected LineItemsType lineItems;
      protected TenderingType tendering;
      protected TaxesType taxes;

      public Calendar getDateInvoiced()
      {
         return dateInvoiced;
      }

      public LineItemsType getLineItems()
      {
         return lineItems;
      }

      public TenderingType getTendering()
      {
         return tendering;
      }

      public TaxesType getTaxes()
      {
         return taxes;
      }
   }
}
