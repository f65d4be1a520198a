// Stand-in for AddressSelector's province bean (com.smarttop.library).
package com.smarttop.library.bean;

public class Province {
    public String name;
}
