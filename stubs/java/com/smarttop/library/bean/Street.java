// Stand-in for AddressSelector's street bean (com.smarttop.library).
package com.smarttop.library.bean;

public class Street {
    public String name;
}
