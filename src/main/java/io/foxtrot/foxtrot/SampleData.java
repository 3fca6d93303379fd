package io.foxtrot.foxtrot;

import b.b.a.k;

import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.Vehicle;
import io.foxtrot.common.core.models.route.Delivery;
import io.foxtrot.common.core.models.route.OperatingHours;
import io.foxtrot.common.core.models.route.Route;
import io.foxtrot.common.core.models.route.Warehouse;
import io.foxtrot.common.core.models.route.Waypoint;

import java.util.Arrays;
import java.util.Locale;

import net.java.quickcheck.c_2;
import net.java.quickcheck.e.b.b_2;
import net.java.quickcheck.e.b.d_2;
import net.java.quickcheck.e.b.j;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class SampleData {
    public static final c_2<Location> location = new c_2<Location>() {
        @Override
        public Location next() {
            Double latitude = new d_2(37.733696, 37.784167).next();
            Double longitude = new d_2(-122.506194, -122.400989).next();
            return Location.create(latitude, longitude);
        }
    };

    public static final c_2<Delivery> delivery = new c_2<Delivery>() {
        @Override
        public Delivery next() {
            return Delivery.builder()
                .setProduct(product.next())
                .setQuantity(new net.java.quickcheck.e.b.f_2(1, 10).next())
                .build();
        }
    };

    public static final c_2<OperatingHours> operatingHours = new c_2<OperatingHours>() {
        @Override
        public OperatingHours next() {
            DateTime start = DateTime.now(DateTimeZone.UTC).plusHours(new net.java.quickcheck.e.b.f_2(0, 12).next());
            return OperatingHours.builder()
                    .setStart(start)
                    .setEnd(start.plusHours(new net.java.quickcheck.e.b.f_2(5, 10).next()))
                    .build();
        }
    };

    public static final c_2<Waypoint> waypoint = new c_2<Waypoint>() {
        @Override
        public Waypoint next() {
            return Waypoint.builder()
                    .setLocation(location.next())
                    .setAddress(address.next())
                    .setName(businessName.next())
                    .setCustomerId(customerId.next())
                    .setServiceTimeInSeconds(k.L(300L, 5400L).next()) // 5min, 1.5hr
                    .setDeliveries(k.K(delivery, 1, 1).next())
                    .setOperatingHours(k.K(operatingHours, 0, 0).next())
                    .build();
        }
    };

    public static final c_2<Waypoint> waypointWithoutHours = new c_2<Waypoint>() {
        @Override
        public Waypoint next() {
            return Waypoint.builder()
                    .setLocation(location.next())
                    .setAddress(address.next())
                    .setName(businessName.next())
                    .setCustomerId(customerId.next())
                    .setServiceTimeInSeconds(k.L(300L, 5400L).next()) // 5min, 1.5hr
                    .setDeliveries(k.K(delivery, 1, 1).next())
                    .build();
        }
    };
    public static final c_2<Waypoint> busyWaypoint = new c_2<Waypoint>() {
        @Override
        public Waypoint next() {
            return Waypoint.builder()
                    .setLocation(location.next())
                    .setAddress(address.next())
                    .setName(businessName.next())
                    .setCustomerId(customerId.next())
                    .setServiceTimeInSeconds(k.L(300L, 5400L).next()) // 5min, 1.5hr
                    .setDeliveries(k.K(delivery, 5, 50).next())
                    .setOperatingHours(k.K(operatingHours, 0, 2).next())
                    .build();
        }
    };

    public static final c_2<Warehouse> warehouse = new c_2<Warehouse>() {
        @Override
        public Warehouse next() {
            return Warehouse.builder()
                    .setName(businessName.next())
                    .setAddress(address.next())
                    .setLocation(location.next())
                    .build();
        }
    };

    public static final c_2<Route> smallRoute = new c_2<Route>() {
        @Override
        public Route next() {
            return Route.builder()
                    .setStartingWarehouse(warehouse.next())
                    .setEndingWarehouse(warehouse.next())
                    .setStartTime(DateTime.now(DateTimeZone.UTC))
                    .setName(String.format(Locale.US, "Small Route %d", new net.java.quickcheck.e.b.f_2(1, 99999).next()))
                    .setWaypoints(k.K(waypoint, 3, 7).next())
                    .setVehicle(Vehicle.builder()
                            .setPlateNumber(k.N().next())
                            .build())
                    .build();
        }
    };

    public static final c_2<Route> longRoute = new c_2<Route>() {
        @Override
        public Route next() {
            return Route.builder()
                    .setStartingWarehouse(warehouse.next())
                    .setEndingWarehouse(warehouse.next())
                    .setStartTime(DateTime.now(DateTimeZone.UTC))
                    .setName(String.format(Locale.US, "Long Route %d", new net.java.quickcheck.e.b.f_2(1, 99999).next()))
                    .setWaypoints(k.K(waypoint, 80, 150).next())
                    .setVehicle(Vehicle.builder()
                            .setPlateNumber(k.N().next())
                            .build())
                    .build();
        }
    };

    public static final c_2<Route> busyRoute = new c_2<Route>() {
        @Override
        public Route next() {
            return Route.builder()
                    .setStartingWarehouse(warehouse.next())
                    .setEndingWarehouse(warehouse.next())
                    .setStartTime(DateTime.now(DateTimeZone.UTC))
                    .setName(String.format(Locale.US, "Route %d", new net.java.quickcheck.e.b.f_2(1, 99999).next()))
                    .setWaypoints(k.K(busyWaypoint, 10, 20).next())
                    .setVehicle(Vehicle.builder()
                            .setPlateNumber(k.N().next())
                            .build())
                    .build();
        }
    };


    public static final c_2<Route> basicRoute = new c_2<Route>() {
        @Override
        public Route next() {
            return Route.builder()
                    .setStartingWarehouse(warehouse.next())
                    .setEndingWarehouse(warehouse.next())
                    .setStartTime(DateTime.now(DateTimeZone.UTC))
                    .setName(String.format(Locale.US, "Route %d", new net.java.quickcheck.e.b.f_2(1, 99999).next()))
                    .setWaypoints(k.K(waypointWithoutHours, 10, 20).next())
                    .setVehicle(Vehicle.builder()
                            .setPlateNumber(k.N().next())
                            .build())
                    .build();
        }
    };




    private static final c_2<String> businessName = new c_2<String>() {
        @Override
        public String next() {
            String firstPart = k.q(
                    "Ansel",
                    "Bruno",
                    "Cyril",
                    "Dorian",
                    "Emmett",
                    "Felix",
                    "Gideon",
                    "Hollis",
                    "Ivo",
                    "Jasper",
                    "Kenji",
                    "Lorna",
                    "Milo",
                    "Nolan",
                    "Opal",
                    "Perry",
                    "Quentin",
                    "Rowan",
                    "Silas",
                    "Tobias",
                    "Ursula",
                    "Vance",
                    "Tux",
                    "Wren",
                    "Yara",
                    "Zane"
            ).next();
            String secondPart = k.q(
                    "Crab",
                    "Cheese",
                    "Food",
                    "Gas",
                    "Potato",
                    "Cow",
                    "Tomato",
                    "Computer",
                    "Toothpaste",
                    "Car",
                    "Cat",
                    "Penguin",
                    "Fox",
                    "Chocolate",
                    "Towerfall",
                    "Truck",
                    "Cell Phone",
                    "Nerf",
                    "Ball",
                    "Pokemon"
            ).next();
            String thirdPart = k.q(
                    "Shack",
                    "House",
                    "Field",
                    "Shop",
                    "Station",
                    "Plantation",
                    "Depot",
                    "Superstore",
                    "Market",
                    "Workshop",
                    "World",
                    "Repair",
                    "Land",
                    "School",
                    "Park",
                    "Training Facility",
                    "Amusement Park",
                    "Airport",
                    "Yard"
            ).next();
            return String.format(Locale.US, "%s's %s %s", firstPart, secondPart, thirdPart);
        }
    };

    private static final c_2<String> customerId = new c_2<String>() {
        @Override
        public String next() {
            net.java.quickcheck.e.b.i prefixGenerator = new net.java.quickcheck.e.b.i(
                    new net.java.quickcheck.e.b.f_2(2, 2), new b_2('a', 'z'));
            prefixGenerator.a(new b_2('A', 'Z'));
            String prefix = prefixGenerator.next();
            Character[] digits = new Character[10];
            for (int index = 0; index < 10; index++) {
                digits[index] = "0123456789".charAt(index);
            }
            String postfix = new net.java.quickcheck.e.b.i(
                    new net.java.quickcheck.e.b.f_2(8, 8),
                    new net.java.quickcheck.e.b.e_2<>(Arrays.asList(digits))).next();
            return String.format(Locale.US, "%s-%s", prefix, postfix);
        }
    };

    private static final c_2<String> address = new c_2<String>() {
        @Override
        public String next() {
            String first = k.q("123", "6543", "12", "98", "2314", "6895").next();
            String second = k.q("Linden", "Felix", "Market", "Mission", "Folsom", "Bryant").next();
            String third = k.q("Street", "Way", "Place", "Circle", "Drive", "Place", "Court").next();
            return String.format(Locale.US, "%s %s %s", first, second, third);
        }
    };

    private static final c_2<String> product = new c_2<String>() {
        @Override
        public String next() {
            c_2<String> products = k.q(
                    "Air freshener",
                    "Allergy",
                    "Aluminum foil",
                    "Antacid",
                    "Antibiotic",
                    "Antiperspirant",
                    "Apples",
                    "Applesauce",
                    "Arugula",
                    "Asparagus",
                    "Aspirin",
                    "Avocados",
                    "Baby food",
                    "Baby wash",
                    "Bacon / Sausage",
                    "Bagels",
                    "Bagels / Croissants",
                    "Baked beans",
                    "Baked goods",
                    "Baking powder / Soda",
                    "Bananas",
                    "Band-aids",
                    "Basil",
                    "Bath soap",
                    "Bathroom cleaner",
                    "BBQ sauce",
                    "Beef",
                    "Beer",
                    "Berries",
                    "Black pepper",
                    "Bleach",
                    "Bleu cheese",
                    "Bouillon cubes",
                    "Bread crumbs",
                    "Breakfasts",
                    "Broccoli",
                    "Buns / Rolls",
                    "Burritos",
                    "Butter / Margarine",
                    "Cake / Brownie mix",
                    "Cake / Cookies",
                    "Cake icing / Decorations",
                    "Candy / Gum",
                    "Carrots",
                    "Cat food / Treats",
                    "Cat litter",
                    "Catfish",
                    "Cauliflower",
                    "CDRs",
                    "Celery",
                    "Cereal",
                    "Champagne",
                    "Cheddar",
                    "Cheese",
                    "Cherries",
                    "Chicken",
                    "Chili",
                    "Chip dip",
                    "Chocolate chips / Cocoa",
                    "Cilantro",
                    "Cinnamon",
                    "Club soda / Tonic",
                    "Coffee / Filters",
                    "Cold Medicine",
                    "Conditioner",
                    "Cookies",
                    "Corn",
                    "Cosmetics",
                    "Cottage cheese",
                    "Cottage cheese",
                    "Cotton Balls",
                    "Crab",
                    "Crackers",
                    "Cream cheese",
                    "Cucumbers",
                    "Deodorant",
                    "Detergent",
                    "Diapers",
                    "Dish soap",
                    "Dishwasher soap",
                    "Dog food / Treats",
                    "Donuts / Pastries",
                    "Dried fruit",
                    "DVDRs",
                    "Egg Substitute",
                    "Eggs",
                    "English muffins",
                    "Envelopes",
                    "Facial cleanser",
                    "Facial tissue",
                    "Feminine products",
                    "Feta",
                    "Fish sticks",
                    "Flea treatment",
                    "Floss",
                    "Flour",
                    "Formula",
                    "Freezer bags",
                    "Fresh bread",
                    "Fries",
                    "Fruit",
                    "Fruit juice",
                    "Garbage bags",
                    "Garlic",
                    "Gin",
                    "Ginger",
                    "Glass cleaner",
                    "Glue",
                    "Goat cheese",
                    "Granola bars / Mix",
                    "Grapefruit",
                    "Grapes",
                    "Gravy",
                    "Greens",
                    "Ground beef / Turkey",
                    "Hair gel / Spray",
                    "Half & half",
                    "Ham / Pork",
                    "Hand soap",
                    "Honey",
                    "Hot dogs",
                    "Hot sauce",
                    "Hummus",
                    "Ice cream",
                    "Instant potatoes",
                    "Jam / Jelly / Preserves",
                    "Juice",
                    "Juice concentrate",
                    "Ketchup / Mustard",
                    "Kiwis",
                    "Lemon / Lime juice",
                    "Lemons",
                    "Lettuce",
                    "Limes",
                    "Lip balm",
                    "Lobster",
                    "Lotion",
                    "Lunchmeat",
                    "Mac & cheese",
                    "Mayonnaise",
                    "Meat",
                    "Medicine",
                    "Melon",
                    "Milk",
                    "Mint",
                    "Mixers",
                    "Moisturizing lotion",
                    "Mop head",
                    "Mouthwash",
                    "Mozzarella / Provolone",
                    "Mushrooms",
                    "Mussels",
                    "Napkins",
                    "Nectarines",
                    "Non-stick spray",
                    "Notepad",
                    "Nuts / Seeds",
                    "Oatmeal",
                    "Olive oil",
                    "Olives",
                    "Onions",
                    "Oranges",
                    "Oregano",
                    "Oysters",
                    "Pain reliever",
                    "Pancake / Waffle mix",
                    "Paper towels",
                    "Paprika",
                    "Parmesan",
                    "Parsley",
                    "Pasta",
                    "Pasta sauce",
                    "Peaches",
                    "Peanut butter",
                    "Pears",
                    "Pencils",
                    "Pens",
                    "Peppers",
                    "Pet shampoo",
                    "Pickles",
                    "Pie! Pie! Pie!",
                    "Pita bread",
                    "Pizza",
                    "Pizza Rolls",
                    "Plastic wrap",
                    "Plums",
                    "Popcorn",
                    "Popsicles",
                    "Postage Stamps",
                    "Potato / Corn chips",
                    "Potatoes",
                    "Prescription pick-up",
                    "Pretzels",
                    "Printer Paper",
                    "Provolone",
                    "Radicchio",
                    "Razors",
                    "Ready-bake breads",
                    "Red pepper",
                    "Red wine / White wine",
                    "Relish",
                    "Rice",
                    "Ricotta",
                    "Rum",
                    "Saké",
                    "Salad dressing",
                    "Salmon",
                    "Salsa",
                    "Salt",
                    "Sandwich bags",
                    "Sandwich slices",
                    "Scrubbers",
                    "Seafood",
                    "Shampoo",
                    "Shaving cream",
                    "Shortening",
                    "Shrimp",
                    "Sliced bread",
                    "Soda pop",
                    "Sorbet",
                    "Soups",
                    "Sour cream",
                    "Soy sauce",
                    "Spice mix",
                    "Spinach",
                    "Sponge",
                    "Sports drink",
                    "Squash",
                    "Steak sauce",
                    "Sugar",
                    "Sugar substitute",
                    "Sunblock",
                    "Swiss",
                    "Syrup",
                    "Tape",
                    "Tater tots",
                    "Tea",
                    "Tilapia",
                    "Tinned meats",
                    "Tofu",
                    "Toilet paper",
                    "Tomatoes",
                    "Toothpaste",
                    "Tortillas",
                    "Tuna",
                    "Tuna / Chicken",
                    "Turkey",
                    "TV dinners",
                    "Vacuum bags",
                    "Vanilla extract",
                    "Vegetable oil",
                    "Vegetables",
                    "Veggie burgers",
                    "Veggies",
                    "Vitamin Supplements",
                    "Vinegar",
                    "Vitamins",
                    "Vodka",
                    "Wax paper",
                    "Whipped cream",
                    "Whiskey",
                    "Wipes",
                    "Worcestershire sauce",
                    "Yeast",
                    "Yogurt",
                    "Zucchini"
            );
            return new j<>(products, 100).next();
        }
    };
}
