/*
 * Binds the tax entries of one invoice, one per taxing authority, each with its code, amount and
 * ledger account.
 */
package ApSales;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The <taxes> of an invoice: one <tax> element per taxing authority.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TaxesType
{
   protected List<TaxType> tax = new ArrayList<TaxType>();

   public List<TaxType> getTax()
   {
      return tax;
   }

   @XmlAccessorType(XmlAccessType.FIELD)
   public static class TaxType
   {
      protected String taxingAuthorityCode;
      /**
       * The amount element has the same name as its enclosing entry, so the XML nests as
       * <tax>...<tax>1.5</tax></tax>; it is 0 when absent.
       */
      protected double tax;
      protected String glAccountNumber;

      public String getTaxingAuthorityCode()
      {
         return taxingAuthorityCode;
      }

      public double getTax()
      {
         return tax;
      }

      public String getGlAccountNumber()
      {
         return glAccountNumber;
      }
   }
}
