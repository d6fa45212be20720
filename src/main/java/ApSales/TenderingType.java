/*
 * Binds how one invoice was paid: a cash-sale flag plus a list of payments, each with a code, a
 * description, an amount and a ledger account.
 */
package ApSales;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The <tendering> of an invoice: whether it is a cash sale, and one <tender> element per payment.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TenderingType
{
   /**
    * False when the element is missing, so such an invoice is not treated as a cash sale.
    */
   protected boolean cashSale;
   protected List<TenderType> tender = new ArrayList<TenderType>();

   public boolean isCashSale()
   {
      return cashSale;
   }

   public List<TenderType> getTender()
   {
      return tender;
   }

   @XmlAccessorType(XmlAccessType.FIELD)
   public static class TenderType
   {
      protected String tenderCode;
      protected String tenderDescription;
      /**
       * A payment amount as exported, for example 10.5; nothing here checks it against the
       * invoice's line totals.
       */
      protected double amount;
      protected String glAccountNumber;

      public String getTenderCode()
      {
         return tenderCode;
      }

      public String getTenderDescription()
      {
         return tenderDescription;
      }

      public double getAmount()
      {
         return amount;
      }

      public String getGlAccountNumber()
      {
         return glAccountNumber;
      }
   }
}
