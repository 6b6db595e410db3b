/*
 * Holds an in-memory list of companies plus the id of the one currently selected, shared app-wide
 * through the single enum constant. Lookups are linear scans by id or name, and reset() empties
 * both the list and the selection.
 */
package com.yy.yyconference.manager;

import com.yy.yyconference.data.Company;
import com.yy.yyconference.data.CompanyDetail;
import com.yy.yyconference.listener.Resettable;

import java.util.ArrayList;

public enum CompanyManager implements Resettable{
    INSTANCE;
    
    /**
     * addCompany and getOrCreateCompany only add an id that is not already present, so through
     * those paths each id appears at most once.
     */
    private ArrayList<Company> companies = new ArrayList<Company>();
    /**
     * -1 means nothing is selected.
     */
    private int selectedCompanyId = -1;
    
    public static CompanyManager getInstance() {
        return INSTANCE;
    }
    
    public int getSelectedCompanyId() {
        return selectedCompanyId;
    }
    
    // -1 clears the selection; any other id is only taken if it is already in the list
    public void setSelectedCompanyId(int companyId) {
        if (companyId != -1) {
            for (Company c: companies) {
                if (c.getId() == companyId) {
                    selectedCompanyId = companyId;
                    break;
                }
            }
        } else {
            selectedCompanyId = companyId;
        }
    }
    
    /**
     * Returns null with no selection; otherwise goes through getOrCreateCompany, so if the
     * selected id was removed with removeCompany, which leaves the selection as is, a new empty
     * Company with that id is added and returned.
     */
    public Company getSelectedCompany() {
        return (selectedCompanyId == -1) ? null : getOrCreateCompany(selectedCompanyId);
    }
    
    /**
     * On a miss the new Company is appended, so a second call with the same id returns that same
     * object.
     */
    public Company getOrCreateCompany(int companyId) {
        Company company = null;
        for (Company c: companies) {
            if (c.getId() == companyId) {
                return c;
            }
        }
        company = new Company(companyId);
        companies.add(company);
        return company;
    }
    
    public void addCompany(Company company) {
        if (!containsCompany(company)) {
            companies.add(company);
        }
    }
    
    public boolean containsCompany(Company c) {
        for (Company comp: companies) {
            if (comp.getId() == c.getId()) {
                return true;
            }
        }
        return false;
    }
    
    public Company findCompanyByName(String companyName) {
        for (Company c: companies) {
            // Exact, case-sensitive match; the first company in list order wins.
            if (c.getName().equals(companyName)) {
                return c;
            }
        }
        return null;
    }
    
    public void removeCompany(int companyId) {
        for (Company c: companies) {
            if (c.getId() == companyId) {
                // The break right after remove ends the loop before the iterator steps over the
                // changed list.
                companies.remove(c);
                break;
            }
        }
    }
    
    /**
     * Same path as getSelectedCompany, so it may create an entry too; null when nothing is
     * selected.
     */
    public CompanyDetail getSelectedCompanyDetail() {
        Company company = CompanyManager.getInstance().getSelectedCompany();
        return company != null ? company.getDetail() : null;
    }

    @Override
    public void reset() {
        selectedCompanyId = -1;
        companies.clear();
    }
}
